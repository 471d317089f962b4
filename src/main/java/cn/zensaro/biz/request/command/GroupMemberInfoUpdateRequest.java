/*
 * Exposes a group id, an int field selector and a long value; the constructor takes no request id
 * of its own.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.annotations.Expose;

public final class GroupMemberInfoUpdateRequest extends ChatMessageRequest {
    @Expose
    long gid;
    @Expose
    int field;
    @Expose
    long value;

    public GroupMemberInfoUpdateRequest(long gid, int field, long value, long uid) {
        super(0, uid, field);
        this.gid = gid;
        this.field = field;
        this.value = value;
    }
}
