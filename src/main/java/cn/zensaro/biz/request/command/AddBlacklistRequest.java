/*
 * Serializes the listed user ids as its only body field; replies and failures use
 * ChatMessageRequest's shared callbacks.
 */
package cn.zensaro.biz.request.command;

import java.util.List;

import com.google.gson.annotations.Expose;

public final class AddBlacklistRequest extends ChatMessageRequest {
    @Expose
    List<Long> userIds;

    public AddBlacklistRequest(List<Long> userIds, long requestId, long uid) {
        super(0, uid, requestId);
        this.userIds = userIds;
    }
}
