/*
 * Exposes a group id, member user ids and a name, all stored as given; uid becomes the base
 * session id and type is 0.
 */
package cn.zensaro.biz.request.command;

import java.util.List;

import com.google.gson.annotations.Expose;

public final class CreateGroupWithMembersRequest extends ChatMessageRequest {
    @Expose
    long gid;
    @Expose
    List<Long> uids;
    @Expose
    String name;

    public CreateGroupWithMembersRequest(long gid, List<Long> uids, String name, long requestId, long uid) {
        super(0, uid, requestId);
        this.gid = gid;
        this.uids = uids;
        this.name = name;
    }
}
