/*
 * Adapts BasicCallback's results to a typed gotResult carrying one UserInfo, or null when none was
 * given.
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public abstract class GetUserInfoCallback extends BasicCallback {
    public GetUserInfoCallback() {
    }

    public GetUserInfoCallback(boolean runInUIThread) {
        super(runInUIThread);
    }

    public abstract void gotResult(int responseCode, String responseMessage, UserInfo result);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        // Both the no-result call and an empty result array reach the subclass as a null UserInfo.
        gotResult(responseCode, responseMessage, (UserInfo) null);
    }

    @Override
    public void gotResult(int responseCode, String responseMessage, Object... result) {
        gotResult(responseCode, responseMessage, result.length > 0 ? (UserInfo) result[0] : null);
    }
}
