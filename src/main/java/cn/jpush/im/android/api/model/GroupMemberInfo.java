/*
 * Holds one member's uid, group, time, role flag, nickname and silence state. It maps role codes
 * to a Type, and leaves user info, display name and role to subclasses.
 */
package cn.jpush.im.android.api.model;

public abstract class GroupMemberInfo {
    protected long uid;
    protected long groupID;
    protected long cTime;
    protected int flag;
    protected String nickname;
    protected boolean keepSilence;

    /**
     * Member roles with their int codes; getTypeFromValue turns a code back into a role.
     */
    public enum Type {
        group_member(0), group_owner(1), group_keeper(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unknown codes fall back to group_member instead of failing: getTypeFromValue(2) gives
         * group_keeper, and getTypeFromValue(9) gives group_member.
         */
        public static Type getTypeFromValue(int value) {
            for (Type t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return group_member;
        }
    }

    public abstract UserInfo getUserInfo();

    public abstract String getDisplayName();

    public abstract Type getType();

    public long getMemberUid() {
        return uid;
    }

    /**
     * Both this and getJoinGroupTime return cTime, so the two times are always equal here.
     */
    public long getUpdateTime() {
        return cTime;
    }

    public long getJoinGroupTime() {
        return cTime;
    }

    public boolean isKeepSilence() {
        return keepSilence;
    }
}
