/*
 * Exposes a group id and an owner user id; uid becomes the base session id.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.annotations.Expose;

public final class GroupOwnerRequest extends ChatMessageRequest {
    @Expose
    long gid;
    @Expose
    long owner;

    public GroupOwnerRequest(long gid, long owner, long uid) {
        super(0, uid, owner);
        this.gid = gid;
        this.owner = owner;
    }
}
