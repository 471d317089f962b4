/*
 * Holds one conversation setting of a session: the session and conversation ids, an integer mode
 * and an on/off flag, set through the chained Builder and read back through getters.
 */
package cn.zensaro.biz.request.proto.group;

public class ConversationSetting {
    private long sessionId;
    private long conversationId;
    /**
     * Mode is kept as any int; nothing here limits its range, and it reads 0 when never set.
     */
    private int mode;
    private boolean enabled;

    public long getSessionId() {
        return sessionId;
    }

    public long getConversationId() {
        return conversationId;
    }

    public int getMode() {
        return mode;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final ConversationSetting message = new ConversationSetting();

        public Builder setSessionId(long value) {
            message.sessionId = value;
            return this;
        }

        public Builder setConversationId(long value) {
            message.conversationId = value;
            return this;
        }

        public Builder setMode(int value) {
            message.mode = value;
            return this;
        }

        public Builder setEnabled(boolean value) {
            message.enabled = value;
            return this;
        }

        /**
         * Hands back the same object the setters wrote into, so one Builder yields one shared
         * instance however often build is called.
         */
        public ConversationSetting build() {
            return message;
        }
    }
}
