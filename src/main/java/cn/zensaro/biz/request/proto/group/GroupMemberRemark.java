/*
 * Holds the remark one user has within one group, keyed by group id and user id, with the remark
 * text as bytes.
 */
package cn.zensaro.biz.request.proto.group;

import com.google.protobuf.ByteString;

public class GroupMemberRemark {
    private long groupId;
    private long userId;
    /**
     * Starts empty; setRemark stores its argument unchanged, so passing ByteString.EMPTY and never
     * calling it both leave a zero-length remark.
     */
    private ByteString remark = ByteString.EMPTY;

    public long getGroupId() {
        return groupId;
    }

    public long getUserId() {
        return userId;
    }

    public ByteString getRemark() {
        return remark;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final GroupMemberRemark message = new GroupMemberRemark();

        public Builder setGroupId(long value) {
            message.groupId = value;
            return this;
        }

        public Builder setUserId(long value) {
            message.userId = value;
            return this;
        }

        public Builder setRemark(ByteString value) {
            message.remark = value;
            return this;
        }

        /**
         * Returns the instance the setters wrote into.
         */
        public GroupMemberRemark build() {
            return message;
        }
    }
}
