/*
 * Exposes only the target user id; the constructor takes no separate request id.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.annotations.Expose;

public final class UserInfoRequest extends ChatMessageRequest {
    @Expose
    long targetUid;

    public UserInfoRequest(long targetUid, long uid) {
        super(0, uid, targetUid);
        this.targetUid = targetUid;
    }
}
