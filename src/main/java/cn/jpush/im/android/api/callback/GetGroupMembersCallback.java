/*
 * Adapts BasicCallback's results to a typed gotResult carrying a list of members, or null.
 */
package cn.jpush.im.android.api.callback;

import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public abstract class GetGroupMembersCallback extends BasicCallback {
    public GetGroupMembersCallback() {
    }

    public GetGroupMembersCallback(boolean runInUIThread) {
        super(runInUIThread);
    }

    public abstract void gotResult(int responseCode, String responseMessage, List<UserInfo> result);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        gotResult(responseCode, responseMessage, (List<UserInfo>) null);
    }

    @Override
    public void gotResult(int responseCode, String responseMessage, Object... result) {
        // At run time the cast checks only that the item is a List; its elements are not checked
        // to be UserInfo until the subclass reads them.
        gotResult(responseCode, responseMessage, result.length > 0 ? (List<UserInfo>) result[0] : null);
    }
}
