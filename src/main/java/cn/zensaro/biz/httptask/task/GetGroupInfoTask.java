/*
 * Group-info fetch with three constructors; each keeps only the callback, so whatever flags are
 * passed, execute answers with the same unreachable result.
 */
package cn.zensaro.biz.httptask.task;

import cn.jpush.im.android.api.callback.GetGroupInfoCallback;

public class GetGroupInfoTask extends AbstractTask {
    public GetGroupInfoTask(long groupId, GetGroupInfoCallback callback, boolean callbackOnUi, boolean withMembers) {
        super(callback);
    }

    public GetGroupInfoTask(long groupId, GetGroupInfoCallback callback, boolean callbackOnUi, boolean withMembers, boolean muteLoaded, boolean blockLoaded) {
        super(callback);
    }

    public GetGroupInfoTask(long groupId, GetGroupInfoCallback callback, boolean callbackOnUi) {
        super(callback);
    }
}
