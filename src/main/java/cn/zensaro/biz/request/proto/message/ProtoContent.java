/*
 * Holds a message body as text bytes plus an optional NotificationSetting, set through a Builder.
 */
package cn.zensaro.biz.request.proto.message;

import com.google.protobuf.ByteString;

public class ProtoContent {
    private ByteString text = ByteString.EMPTY;
    /**
     * Null until either setNotification overload runs, so readers of getNotification must handle
     * null.
     */
    private NotificationSetting notification;

    public ByteString getText() {
        return text;
    }

    public NotificationSetting getNotification() {
        return notification;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final ProtoContent message = new ProtoContent();

        public Builder setText(ByteString value) {
            message.text = value;
            return this;
        }

        public Builder setNotification(NotificationSetting value) {
            message.notification = value;
            return this;
        }

        /**
         * Calls build on the given builder, which returns that builder's instance, so later
         * setters on it still change the notification held here; a null builder throws
         * NullPointerException.
         */
        public Builder setNotification(NotificationSetting.Builder value) {
            message.notification = value.build();
            return this;
        }

        public ProtoContent build() {
            return message;
        }
    }
}
