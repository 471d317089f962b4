/*
 * Names a chat room by its id for a room command, set through a Builder whose build returns the
 * object it filled; an unset id reads 0.
 */
package cn.zensaro.biz.request.proto.im;

public class ChatRoomCommand {
    private long roomId;

    public long getRoomId() {
        return roomId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final ChatRoomCommand message = new ChatRoomCommand();

        public Builder setRoomId(long value) {
            message.roomId = value;
            return this;
        }

        public ChatRoomCommand build() {
            return message;
        }
    }
}
