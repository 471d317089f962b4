/*
 * User-info fetch that names the user by uid or by user name and app key; either way only the
 * callback is kept.
 */
package cn.zensaro.biz.httptask.task;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;

public class GetUserInfoTask extends AbstractTask {
    public GetUserInfoTask(long uid, GetUserInfoCallback callback, boolean callbackOnUi, boolean force, boolean save) {
        super(callback);
    }

    public GetUserInfoTask(String username, String appKey, GetUserInfoCallback callback, boolean callbackOnUi, boolean force, boolean save) {
        super(callback);
    }
}
