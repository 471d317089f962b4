/*
 * Holds a notification setting for a message: a customEnabled flag plus a title and a text, both
 * as bytes, built through the nested Builder.
 */
package cn.zensaro.biz.request.proto.message;

import com.google.protobuf.ByteString;

public class NotificationSetting {
    /**
     * Nothing ties the flag to the texts: a title can be set while customEnabled stays false, and
     * the reverse.
     */
    private boolean customEnabled;
    private ByteString title = ByteString.EMPTY;
    private ByteString text = ByteString.EMPTY;

    public boolean getCustomEnabled() {
        return customEnabled;
    }

    public ByteString getTitle() {
        return title;
    }

    public ByteString getText() {
        return text;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final NotificationSetting message = new NotificationSetting();

        public Builder setCustomEnabled(boolean value) {
            message.customEnabled = value;
            return this;
        }

        public Builder setTitle(ByteString value) {
            message.title = value;
            return this;
        }

        public Builder setText(ByteString value) {
            message.text = value;
            return this;
        }

        /**
         * Returns the filled instance; ProtoContent.Builder.setNotification(Builder) calls this,
         * so it holds that same object.
         */
        public NotificationSetting build() {
            return message;
        }
    }
}
