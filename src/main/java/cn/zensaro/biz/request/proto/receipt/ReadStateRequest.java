/*
 * Carries a read state for targetId as two ints, a type and a status, filled through the Builder.
 */
package cn.zensaro.biz.request.proto.receipt;

public class ReadStateRequest {
    private long targetId;
    /**
     * type and status are stored as given; this class defines no values for them and checks no
     * range.
     */
    private int type;
    private int status;

    public long getTargetId() {
        return targetId;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final ReadStateRequest message = new ReadStateRequest();

        public Builder setTargetId(long value) {
            message.targetId = value;
            return this;
        }

        public Builder setType(int value) {
            message.type = value;
            return this;
        }

        public Builder setStatus(int value) {
            message.status = value;
            return this;
        }

        /**
         * Returns the instance the three setters wrote into; fields never set read 0.
         */
        public ReadStateRequest build() {
            return message;
        }
    }
}
