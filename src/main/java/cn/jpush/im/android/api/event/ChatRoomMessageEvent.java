/*
 * Event carrying a batch of chat room messages; the base event gets the first of them.
 */
package cn.jpush.im.android.api.event;

import java.util.List;

import cn.jpush.im.android.api.model.Message;

public class ChatRoomMessageEvent extends MessageBaseEvent {
    private final List<Message> messages;

    public ChatRoomMessageEvent(int responseCode, String responseDesc, List<Message> messages) {
        // An empty list passes null as the single message; a null list throws
        // NullPointerException.
        super(responseCode, responseDesc, messages.isEmpty() ? null : messages.get(0));
        this.messages = messages;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
