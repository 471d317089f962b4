/*
 * Exposes an event id and a server time; the same event id is also passed to the base as the
 * request id.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.annotations.Expose;

public final class DeliveryReceiptCommand extends ChatMessageRequest {
    @Expose
    long eventId;
    @Expose
    long serverTime;

    public DeliveryReceiptCommand(long eventId, long serverTime, long uid) {
        super(0, uid, eventId);
        this.eventId = eventId;
        this.serverTime = serverTime;
    }
}
