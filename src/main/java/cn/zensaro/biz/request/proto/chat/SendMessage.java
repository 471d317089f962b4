/*
 * A send body with content bytes and a server id, built through a Builder that mutates one
 * instance and returns that same instance from build.
 */
package cn.zensaro.biz.request.proto.chat;

import com.google.protobuf.ByteString;

public class SendMessage {
    private ByteString content = ByteString.EMPTY;
    /**
     * Defaults to 0 if setServerId is never called; content likewise stays EMPTY until set.
     */
    private long serverId;

    public ByteString getContent() {
        return content;
    }

    public long getServerId() {
        return serverId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final SendMessage message = new SendMessage();

        public Builder setContent(ByteString value) {
            message.content = value;
            return this;
        }

        public Builder setServerId(long value) {
            message.serverId = value;
            return this;
        }

        public SendMessage build() {
            return message;
        }
    }
}
