/*
 * Blocked-group fetch; keeps only the callback, which execute answers as unreachable.
 */
package cn.zensaro.biz.httptask.task;

import cn.jpush.im.api.BasicCallback;

public class GetBlockedGroupsTask extends AbstractTask {
    public GetBlockedGroupsTask(BasicCallback callback, boolean callbackOnUi) {
        super(callback);
    }
}
