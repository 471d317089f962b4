/*
 * Exposes only a group id; uid becomes the base session id and type is 0.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.annotations.Expose;

public final class JoinGroupRequest extends ChatMessageRequest {
    @Expose
    long gid;

    public JoinGroupRequest(long gid, long requestId, long uid) {
        super(0, uid, requestId);
        this.gid = gid;
    }
}
