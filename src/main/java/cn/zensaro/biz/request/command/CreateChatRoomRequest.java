/*
 * Exposes only the room name, read from the ChatRoomInfo at construction; no other info field is
 * sent.
 */
package cn.zensaro.biz.request.command;

import com.google.gson.annotations.Expose;

import cn.jpush.im.android.api.model.ChatRoomInfo;

public final class CreateChatRoomRequest extends ChatMessageRequest {
    @Expose
    String name;

    public CreateChatRoomRequest(ChatRoomInfo info, long uid, long requestId) {
        super(0, uid, requestId);
        this.name = info.getName();
    }
}
