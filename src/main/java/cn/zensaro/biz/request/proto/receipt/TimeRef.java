/*
 * Wraps one long time value for MessageStatusRequest, set through the Builder; no unit is applied
 * here and an unset time reads 0.
 */
package cn.zensaro.biz.request.proto.receipt;

public class TimeRef {
    private long time;

    public long getTime() {
        return time;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final TimeRef message = new TimeRef();

        public Builder setTime(long value) {
            message.time = value;
            return this;
        }

        public TimeRef build() {
            return message;
        }
    }
}
