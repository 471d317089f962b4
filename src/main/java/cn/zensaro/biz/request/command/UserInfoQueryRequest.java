/*
 * Exposes only the target user id; uid becomes the base session id and requestId the request id.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.annotations.Expose;

public final class UserInfoQueryRequest extends ChatMessageRequest {
    @Expose
    long toUid;

    public UserInfoQueryRequest(long toUid, long requestId, long uid) {
        super(0, uid, requestId);
        this.toUid = toUid;
    }
}
