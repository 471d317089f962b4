/*
 * Carries one conversation id, set through a Builder on a single instance that build returns; if
 * never set, it reads 0.
 */
package cn.zensaro.biz.request.proto.conversation;

public class ClearUnreadRequest {
    private long conversationId;

    public long getConversationId() {
        return conversationId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final ClearUnreadRequest message = new ClearUnreadRequest();

        public Builder setConversationId(long value) {
            message.conversationId = value;
            return this;
        }

        public ClearUnreadRequest build() {
            return message;
        }
    }
}
