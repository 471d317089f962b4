/*
 * Names the group to leave by its id; the one field is set through the Builder, whose build
 * returns its own instance, so the id reads 0 if never set.
 */
package cn.zensaro.biz.request.proto.group;

public class QuitGroup {
    private long groupId;

    public long getGroupId() {
        return groupId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final QuitGroup message = new QuitGroup();

        public Builder setGroupId(long value) {
            message.groupId = value;
            return this;
        }

        public QuitGroup build() {
            return message;
        }
    }
}
