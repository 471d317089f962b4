/*
 * Carries the two user ids of an add-member request, filled in through the nested Builder; both
 * ids read 0 until set.
 */
package cn.zensaro.biz.request.proto.group;

public class AddMember {
    private long fromId;
    private long toId;

    public long getFromId() {
        return fromId;
    }

    public long getToId() {
        return toId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final AddMember message = new AddMember();

        public Builder setFromId(long value) {
            message.fromId = value;
            return this;
        }

        public Builder setToId(long value) {
            message.toId = value;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so setter calls made after build
         * still change the object already returned.
         */
        public AddMember build() {
            return message;
        }
    }
}
