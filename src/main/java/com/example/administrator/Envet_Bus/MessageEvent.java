/*
 * Event payload that carries either a text message or an IM message. Each constructor fills one
 * field and leaves the other null, and the setters can change either one later.
 */
package com.example.administrator.Envet_Bus;

import com.mob.imsdk.model.IMMessage;

public class MessageEvent {
    private String message;
    private IMMessage imMessage;

    public void setImMessage(IMMessage imMessage) {
        this.imMessage = imMessage;
    }

    public IMMessage getImMessage() {
        return imMessage;
    }

    /**
     * Builds an event holding only the IM message, so getMessage returns null until setMessage is
     * called.
     */
    public MessageEvent(IMMessage imMessage) {
        this.imMessage = imMessage;
    }

    public MessageEvent(String message) {
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
