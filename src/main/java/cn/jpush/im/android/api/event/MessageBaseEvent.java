/*
 * Holds the response code, response description and message that message events share. Subclasses
 * pass all three through the protected constructor and read them through the getters or the
 * protected fields.
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

// An event about one message, with the SDK's result code and description
public abstract class MessageBaseEvent {
    protected final int responseCode;
    protected final String responseDesc;
    protected final Message message;

    protected MessageBaseEvent(int responseCode, String responseDesc, Message message) {
        this.responseCode = responseCode;
        this.responseDesc = responseDesc;
        this.message = message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Message getMessage() {
        return message;
    }
}
