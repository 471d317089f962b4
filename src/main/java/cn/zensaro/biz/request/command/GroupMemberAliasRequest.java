/*
 * Exposes a group id, an int value and an alias string, stored as given; uid becomes the base
 * session id and requestId the request id.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.annotations.Expose;

public final class GroupMemberAliasRequest extends ChatMessageRequest {
    @Expose
    long gid;
    @Expose
    int value;
    @Expose
    String alias;

    public GroupMemberAliasRequest(long gid, int value, String alias, long requestId, long uid) {
        super(0, uid, requestId);
        this.gid = gid;
        this.value = value;
        this.alias = alias;
    }
}
