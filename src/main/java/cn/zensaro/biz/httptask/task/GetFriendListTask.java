/*
 * Friend-list fetch; keeps only the callback, which execute answers as unreachable.
 */
package cn.zensaro.biz.httptask.task;

import cn.jpush.im.api.BasicCallback;

public class GetFriendListTask extends AbstractTask {
    public GetFriendListTask(BasicCallback callback, boolean callbackOnUi) {
        super(callback);
    }
}
