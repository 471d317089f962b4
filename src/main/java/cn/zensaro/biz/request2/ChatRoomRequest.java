/*
 * Sends command 46 with a chat room id. When the result code is 0, the local chatroom conversation
 * for that room is deleted before the result is reported; start and transport failures report
 * 871201 and 871300.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.common.task.Task;
import cn.zensaro.common.log.Logger;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.request.proto.im.ChatRoomCommand;
import com.google.gson.annotations.Expose;
import cn.jpush.im.android.api.enums.ConversationType;

import java.util.concurrent.Callable;

public class ChatRoomRequest extends BaseRequest {

    private static final String[] STRINGS = {
            decode("", 96, 4, 81, 70, 21),
            decode("", 96, 4, 81, 70, 21)
    };

    private static final String tag = ChatRoomRequest.class.getSimpleName();

    @Expose
    private long roomId;

    public ChatRoomRequest(long roomId, long sessionId, long requestId){
        super(46, sessionId, requestId);
        this.roomId = roomId;
    }

    @Override
    final Packet buildPacket(long sid, String extra) {
        // A room id of 0 produces no packet: the method logs a warning and returns null, which
        // newPacket then wraps.
        if (0 == roomId) {
            Logger.warn(tag, STRINGS[1]);
            return null;
        }

        ChatRoomCommand cmd =  ChatRoomCommand.newBuilder().setRoomId(roomId).build();

        return new Packet(46,
                1,sid, extra, cmd);
    }

    @Override
    public final void start() {
        notifyFailure(871201, STRINGS[0]);
    }

    @Override
    public final void onResponse(Packet packet) {
        // The deletion runs on a task. The continuation reports the server's code and message for
        // both success and error, then drops the request from the pending map.
        Task.call(new Callable() {
            @Override
            public final Object call() throws Exception {

                if (packet.result.getCode() == 0) {
                    ConversationManager cm = ConversationManager.getInstance();
                    // The conversation is keyed by the room id as a decimal string, so room 1234
                    // becomes "1234".
                    cm.deleteConversation(ConversationType.chatroom, String.valueOf(roomId), "");
                }
                return null;
            }
        }).continueWith(new FailureHandler(this, packet.result.getCode(), packet.result.getMessage().toStringUtf8()),
                getExecutor());
    }

    @Override
    public final void onFailure(String s) {
        notifyFailure(871300, s);
    }
}
