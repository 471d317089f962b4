/*
 * Exposes a target user id with a note name and note text, each copied unchanged from the
 * constructor; uid goes to the base as session id.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.annotations.Expose;

public final class FriendAliasRequest extends ChatMessageRequest {
    @Expose
    long targetUid;
    @Expose
    String noteName;
    @Expose
    String noteText;

    public FriendAliasRequest(long targetUid, String noteName, String noteText, long requestId, long uid) {
        super(0, uid, requestId);
        this.targetUid = targetUid;
        this.noteName = noteName;
        this.noteText = noteText;
    }
}
