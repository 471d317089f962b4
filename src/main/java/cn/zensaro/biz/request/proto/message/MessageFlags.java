/*
 * Bundles three boolean flags for a message, noOffline, noNotification and needReceipt; each is
 * false until its setter runs, and build returns the builder's own instance.
 */
package cn.zensaro.biz.request.proto.message;

public class MessageFlags {
    private boolean noOffline;
    private boolean noNotification;
    private boolean needReceipt;

    public boolean getNoOffline() {
        return noOffline;
    }

    public boolean getNoNotification() {
        return noNotification;
    }

    public boolean getNeedReceipt() {
        return needReceipt;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final MessageFlags message = new MessageFlags();

        public Builder setNoOffline(boolean value) {
            message.noOffline = value;
            return this;
        }

        public Builder setNoNotification(boolean value) {
            message.noNotification = value;
            return this;
        }

        /**
         * Each setter writes only its own field, so setting needReceipt leaves the other two flags
         * as they were.
         */
        public Builder setNeedReceipt(boolean value) {
            message.needReceipt = value;
            return this;
        }

        public MessageFlags build() {
            return message;
        }
    }
}
