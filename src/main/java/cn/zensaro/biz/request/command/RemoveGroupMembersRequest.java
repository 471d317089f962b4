/*
 * Exposes a group id and a list of user ids; the constructor takes requestId then uid, and uid
 * becomes the base session id.
 */
package cn.zensaro.biz.request.command;

import java.util.List;

import com.google.gson.annotations.Expose;

public final class RemoveGroupMembersRequest extends ChatMessageRequest {
    @Expose
    long gid;
    @Expose
    List<Long> uids;

    public RemoveGroupMembersRequest(long gid, List<Long> uids, long requestId, long uid) {
        super(0, uid, requestId);
        this.gid = gid;
        this.uids = uids;
    }
}
