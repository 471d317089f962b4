/*
 * Asks to send one message to targetId, pairing a ProtoContent body with MessageFlags. Content and
 * flags each have one setter for a built object and one for a Builder, and both stay null until
 * set.
 */
package cn.zensaro.biz.request.proto.message;

public class SendMessageRequest {
    private long targetId;
    private ProtoContent content;
    private MessageFlags flags;

    public long getTargetId() {
        return targetId;
    }

    public ProtoContent getContent() {
        return content;
    }

    public MessageFlags getFlags() {
        return flags;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final SendMessageRequest message = new SendMessageRequest();

        public Builder setTargetId(long value) {
            message.targetId = value;
            return this;
        }

        public Builder setContent(ProtoContent value) {
            message.content = value;
            return this;
        }

        /**
         * Same as the other setContent after building the argument; a null builder throws
         * NullPointerException before anything is stored.
         */
        public Builder setContent(ProtoContent.Builder value) {
            message.content = value.build();
            return this;
        }

        public Builder setFlags(MessageFlags value) {
            message.flags = value;
            return this;
        }

        public Builder setFlags(MessageFlags.Builder value) {
            message.flags = value.build();
            return this;
        }

        /**
         * Nothing checks that content or flags were set, so a request built with neither holds two
         * nulls.
         */
        public SendMessageRequest build() {
            return message;
        }
    }
}
