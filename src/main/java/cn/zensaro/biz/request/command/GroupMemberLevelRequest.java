/*
 * Exposes a group id and an int level, stored as given; uid becomes the base session id.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.annotations.Expose;

public final class GroupMemberLevelRequest extends ChatMessageRequest {
    @Expose
    long gid;
    @Expose
    int level;

    public GroupMemberLevelRequest(long gid, int level, long requestId, long uid) {
        super(0, uid, requestId);
        this.gid = gid;
        this.level = level;
    }
}
