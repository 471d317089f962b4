/*
 * Exposes six fields copied as given: gid, a begin and end pair, a separate groupId, an int ext
 * and its string value. The constructor stores begin and end without comparing them.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.annotations.Expose;

public final class GroupAttributesRequest extends ChatMessageRequest {
    @Expose
    long gid;
    @Expose
    long begin;
    @Expose
    long end;
    @Expose
    long groupId;
    @Expose
    int ext;
    @Expose
    String extValue;

    public GroupAttributesRequest(long gid, long begin, long end, long groupId, int ext, String extValue, long requestId, long uid) {
        super(0, uid, requestId);
        this.gid = gid;
        this.begin = begin;
        this.end = end;
        this.groupId = groupId;
        this.ext = ext;
        this.extValue = extValue;
    }
}
