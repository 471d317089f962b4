/*
 * Describes a new group for a create request: its id, name, description and avatar as raw bytes,
 * its type, join mode, two member limits and a creation time. A Builder fills the fields one by
 * one and build returns the filled object. Every text field starts as an empty ByteString, so
 * reading one before it is set yields empty bytes rather than null.
 */
package cn.zensaro.biz.request.proto.group;

import com.google.protobuf.ByteString;

public class CreateGroup {
    private long groupId;
    /**
     * The ByteString defaults last only until a setter runs; each setter stores whatever it is
     * given, null included.
     */
    private ByteString groupName = ByteString.EMPTY;
    private ByteString groupDesc = ByteString.EMPTY;
    private ByteString avatarUrl = ByteString.EMPTY;
    private int groupType;
    private int joinMode;
    /**
     * maxMemberCount and maxMembers are separate fields with separate setters; setting one leaves
     * the other at 0.
     */
    private int maxMemberCount;
    private int maxMembers;
    /**
     * Stored as a plain long with no unit or clock applied here; 0 is what an unset time reads.
     */
    private long createTime;

    public long getGroupId() {
        return groupId;
    }

    public ByteString getGroupName() {
        return groupName;
    }

    public ByteString getGroupDesc() {
        return groupDesc;
    }

    public ByteString getAvatarUrl() {
        return avatarUrl;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getJoinMode() {
        return joinMode;
    }

    public int getMaxMemberCount() {
        return maxMemberCount;
    }

    public int getMaxMembers() {
        return maxMembers;
    }

    public long getCreateTime() {
        return createTime;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final CreateGroup message = new CreateGroup();

        public Builder setGroupId(long value) {
            message.groupId = value;
            return this;
        }

        public Builder setGroupName(ByteString value) {
            message.groupName = value;
            return this;
        }

        public Builder setGroupDesc(ByteString value) {
            message.groupDesc = value;
            return this;
        }

        public Builder setAvatarUrl(ByteString value) {
            message.avatarUrl = value;
            return this;
        }

        public Builder setGroupType(int value) {
            message.groupType = value;
            return this;
        }

        public Builder setJoinMode(int value) {
            message.joinMode = value;
            return this;
        }

        public Builder setMaxMemberCount(int value) {
            message.maxMemberCount = value;
            return this;
        }

        public Builder setMaxMembers(int value) {
            message.maxMembers = value;
            return this;
        }

        public Builder setCreateTime(long value) {
            message.createTime = value;
            return this;
        }

        /**
         * No field is checked, so a group built without setGroupId carries id 0.
         */
        public CreateGroup build() {
            return message;
        }
    }
}
