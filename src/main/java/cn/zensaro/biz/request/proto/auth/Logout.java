/*
 * A logout body holding only a username; its Builder writes into one Logout that build returns, so
 * later setUsername calls alter the built object.
 */
package cn.zensaro.biz.request.proto.auth;

import com.google.protobuf.ByteString;

public class Logout {
    private ByteString username = ByteString.EMPTY;

    public ByteString getUsername() {
        return username;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final Logout message = new Logout();

        public Builder setUsername(ByteString value) {
            message.username = value;
            return this;
        }

        public Logout build() {
            return message;
        }
    }
}
