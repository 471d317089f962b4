/*
 * Carries a nickname change for the user given by targetId, with the new nickname as bytes.
 */
package cn.zensaro.biz.request.proto.group;

import com.google.protobuf.ByteString;

public class SetNickname {
    private long targetId;
    /**
     * Empty bytes unless setNickname runs; a null argument is stored as null.
     */
    private ByteString nickname = ByteString.EMPTY;

    public long getTargetId() {
        return targetId;
    }

    public ByteString getNickname() {
        return nickname;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final SetNickname message = new SetNickname();

        public Builder setTargetId(long value) {
            message.targetId = value;
            return this;
        }

        public Builder setNickname(ByteString value) {
            message.nickname = value;
            return this;
        }

        /**
         * Returns the same object each time, so two builds from one Builder give one instance.
         */
        public SetNickname build() {
            return message;
        }
    }
}
