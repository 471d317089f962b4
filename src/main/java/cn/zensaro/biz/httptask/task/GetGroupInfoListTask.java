/*
 * Batch group-info fetch whose callback takes a map of GroupEntity by group id; when run, it
 * reports the server unreachable.
 */
package cn.zensaro.biz.httptask.task;

import java.util.Map;

import cn.jpush.im.api.BasicCallback;

public class GetGroupInfoListTask extends AbstractTask {
    public abstract static class GetGroupInfoInBatchCallback extends BasicCallback {
        public GetGroupInfoInBatchCallback(boolean runInUIThread) {
            // Passes the choice of thread on to BasicCallback.
            super(runInUIThread);
        }

        public GetGroupInfoInBatchCallback() {
        }

        public abstract void gotResult(int code, String desc, Map<Long, GetGroupInfoListTaskMng.GroupEntity> groups);

        @Override
        public void gotResult(int code, String desc) {
            // Forwards with a null map, so a failure dispatched through the two-argument form
            // reaches the batch form.
            gotResult(code, desc, (Map<Long, GetGroupInfoListTaskMng.GroupEntity>) null);
        }
    }

    public GetGroupInfoListTask(long session, Map<Long, GetGroupInfoListTaskMng.GroupEntity> groups, GetGroupInfoInBatchCallback callback, boolean callbackOnUi) {
        super(callback);
    }
}
