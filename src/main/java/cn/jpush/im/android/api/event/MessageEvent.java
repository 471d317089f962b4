/*
 * A MessageBaseEvent with no additions; only its type tells it apart from other message events.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent extends MessageBaseEvent {
    public MessageEvent(int responseCode, String responseDesc, Message message) {
        super(responseCode, responseDesc, message);
    }
}
