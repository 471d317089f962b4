/*
 * Exposes a group id and one target user id; uid becomes the base session id.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.annotations.Expose;

public final class KickGroupMemberRequest extends ChatMessageRequest {
    @Expose
    long gid;
    @Expose
    long toUid;

    public KickGroupMemberRequest(long gid, long toUid, long uid) {
        super(0, uid, toUid);
        this.gid = gid;
        this.toUid = toUid;
    }
}
