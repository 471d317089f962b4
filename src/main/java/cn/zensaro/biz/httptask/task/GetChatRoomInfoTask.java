/*
 * Chat-room info fetch; only the callback is kept, and execute reports the server unreachable.
 */
package cn.zensaro.biz.httptask.task;

import java.util.Set;

import cn.jpush.im.android.api.callback.RequestCallback;

public class GetChatRoomInfoTask extends AbstractTask {
    public GetChatRoomInfoTask(Set<Long> roomIds, RequestCallback callback, boolean callbackOnUi) {
        super(callback);
    }
}
