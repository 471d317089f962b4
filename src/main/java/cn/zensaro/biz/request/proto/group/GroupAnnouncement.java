/*
 * Carries one group announcement: the group id, an int announcement id, its text as bytes and a
 * ctime value, built with the nested Builder.
 */
package cn.zensaro.biz.request.proto.group;

import com.google.protobuf.ByteString;

public class GroupAnnouncement {
    private long groupId;
    private int announceId;
    /**
     * Empty bytes until setText runs, so a reader gets a zero-length value, not null, for an
     * announcement without text.
     */
    private ByteString text = ByteString.EMPTY;
    private long ctime;

    public long getGroupId() {
        return groupId;
    }

    public int getAnnounceId() {
        return announceId;
    }

    public ByteString getText() {
        return text;
    }

    public long getCtime() {
        return ctime;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final GroupAnnouncement message = new GroupAnnouncement();

        public Builder setGroupId(long value) {
            message.groupId = value;
            return this;
        }

        public Builder setAnnounceId(int value) {
            message.announceId = value;
            return this;
        }

        public Builder setText(ByteString value) {
            message.text = value;
            return this;
        }

        public Builder setCtime(long value) {
            message.ctime = value;
            return this;
        }

        /**
         * Returns the builder's instance itself; changing the builder afterwards changes this
         * announcement too.
         */
        public GroupAnnouncement build() {
            return message;
        }
    }
}
