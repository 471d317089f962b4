/*
 * Same body as the other member-list commands, a group id and user ids, but the constructor takes
 * uid before requestId.
 */
package cn.zensaro.biz.request.command;

import java.util.List;

import com.google.gson.annotations.Expose;

public final class AddMembersToGroupRequest extends ChatMessageRequest {
    @Expose
    long gid;
    @Expose
    List<Long> uids;

    public AddMembersToGroupRequest(long gid, List<Long> uids, long uid, long requestId) {
        super(0, uid, requestId);
        this.gid = gid;
        this.uids = uids;
    }
}
