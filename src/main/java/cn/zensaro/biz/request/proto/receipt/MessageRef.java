/*
 * Refers to a message by its serverMsgId, a long that reads 0 until setServerMsgId is called on
 * the Builder.
 */
package cn.zensaro.biz.request.proto.receipt;

public class MessageRef {
    private long serverMsgId;

    public long getServerMsgId() {
        return serverMsgId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final MessageRef message = new MessageRef();

        public Builder setServerMsgId(long value) {
            message.serverMsgId = value;
            return this;
        }

        public MessageRef build() {
            return message;
        }
    }
}
