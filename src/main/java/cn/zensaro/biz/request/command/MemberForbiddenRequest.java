/*
 * Exposes a group id, one forbid flag and user ids, so a single request sets the same flag for
 * every listed user.
 */
package cn.zensaro.biz.request.command;

import java.util.List;

import com.google.gson.annotations.Expose;

public final class MemberForbiddenRequest extends ChatMessageRequest {
    @Expose
    long gid;
    @Expose
    boolean forbid;
    @Expose
    List<Long> uids;

    public MemberForbiddenRequest(long gid, boolean forbid, List<Long> uids, long requestId, long uid) {
        super(0, uid, requestId);
        this.gid = gid;
        this.forbid = forbid;
        this.uids = uids;
    }
}
