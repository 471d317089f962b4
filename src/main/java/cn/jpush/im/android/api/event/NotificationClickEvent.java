/*
 * A MessageBaseEvent whose type alone marks a notification click; it adds nothing to the shared
 * fields.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class NotificationClickEvent extends MessageBaseEvent {
    public NotificationClickEvent(int responseCode, String responseDesc, Message message) {
        super(responseCode, responseDesc, message);
    }
}
