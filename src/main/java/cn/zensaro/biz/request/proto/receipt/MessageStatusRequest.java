/*
 * Asks for the status of a message by combining three references: the user as a UserRef, the
 * message as a MessageRef and a time as a TimeRef. Each can be set from a built object or from its
 * Builder, and each stays null until set.
 */
package cn.zensaro.biz.request.proto.receipt;

public class MessageStatusRequest {
    private UserRef user;
    private MessageRef message;
    private TimeRef time;

    public UserRef getUser() {
        return user;
    }

    public MessageRef getMessage() {
        return message;
    }

    public TimeRef getTime() {
        return time;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final MessageStatusRequest message = new MessageStatusRequest();

        public Builder setUser(UserRef value) {
            message.user = value;
            return this;
        }

        /**
         * Since build returns the builder's own instance, later setters on that UserRef.Builder
         * still change the user held by this request.
         */
        public Builder setUser(UserRef.Builder value) {
            message.user = value.build();
            return this;
        }

        public Builder setMessage(MessageRef value) {
            message.message = value;
            return this;
        }

        public Builder setMessage(MessageRef.Builder value) {
            message.message = value.build();
            return this;
        }

        public Builder setTime(TimeRef value) {
            message.time = value;
            return this;
        }

        public Builder setTime(TimeRef.Builder value) {
            message.time = value.build();
            return this;
        }

        /**
         * No reference is required; unset ones come back null from their getters.
         */
        public MessageStatusRequest build() {
            return message;
        }
    }
}
