/*
 * Names a user by a platform number and a user id, for use inside MessageStatusRequest.
 */
package cn.zensaro.biz.request.proto.receipt;

public class UserRef {
    /**
     * An int stored as given; no platform values are defined or checked here.
     */
    private int platform;
    private long userId;

    public int getPlatform() {
        return platform;
    }

    public long getUserId() {
        return userId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final UserRef message = new UserRef();

        public Builder setPlatform(int value) {
            message.platform = value;
            return this;
        }

        public Builder setUserId(long value) {
            message.userId = value;
            return this;
        }

        /**
         * Returns the builder's own instance.
         */
        public UserRef build() {
            return message;
        }
    }
}
