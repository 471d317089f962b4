/*
 * Names one message by msgId for a mark-read request; the Builder writes the id straight into the
 * instance that build returns.
 */
package cn.zensaro.biz.request.proto.receipt;

public class MarkReadRequest {
    private long msgId;

    public long getMsgId() {
        return msgId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final MarkReadRequest message = new MarkReadRequest();

        public Builder setMsgId(long value) {
            message.msgId = value;
            return this;
        }

        public MarkReadRequest build() {
            return message;
        }
    }
}
