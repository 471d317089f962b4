/*
 * Holds a group's stored fields and declares the group operations: roles, members, blacklist,
 * silence, announcements, avatars, no-disturb and profile updates. Only the id, name, description
 * and type are read here; everything else is left to subclasses. Operations that change the group
 * report through a BasicCallback or RequestCallback. The member, keeper and silence getters return
 * their values directly.
 */
package cn.jpush.im.android.api.model;

import java.io.File;
import java.util.List;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.callback.PublishAnnouncementCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.api.BasicCallback;

// A group as the app sees it; the SDK's GroupInfoImpl does the work
public abstract class GroupInfo extends GroupBasicInfo {
    /**
     * _id is kept apart from groupID, and only groupID has a getter here.
     */
    protected long _id;
    protected long groupID;
    protected String groupName;
    protected String groupDescription;
    protected String groupOwner;
    protected String avatarMediaID;
    protected int groupLevel;
    /**
     * Holds the group type's int code, read back through Type.get.
     */
    protected int groupFlag;
    protected int maxMemberCount;
    /**
     * noDisturb and isGroupBlocked are plain ints, in line with the int-valued getters and setters
     * declared below.
     */
    protected int noDisturb;
    protected int isGroupBlocked;

    public long getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    /**
     * Codes outside 0 to 2 come back as unknown instead of failing; for example, a groupFlag of 5
     * gives unknown.
     */
    public Type getGroupType() {
        return Type.get(groupFlag);
    }

    /**
     * Blacklist and keeper changes take whole UserInfo lists, so one call can change several
     * users.
     */
    public abstract void addGroupBlacklist(List<UserInfo> blacklist, BasicCallback callback);

    public abstract void addGroupKeeper(List<UserInfo> keepers, BasicCallback callback);

    /**
     * Member lookups and changes here identify a user by username plus appKey.
     */
    public abstract void changeGroupAdmin(String username, String appKey, BasicCallback callback);

    public abstract void changeGroupType(GroupBasicInfo.Type type, BasicCallback callback);

    public abstract void delGroupAnnouncement(int noticeId, BasicCallback callback);

    public abstract void delGroupBlacklist(List<UserInfo> blacklist, BasicCallback callback);

    public abstract void getAnnouncementsByOrder(RequestCallback<List<GroupAnnouncement>> callback);

    /**
     * Avatar bitmaps come back through a callback, while the file getters return at once. The big
     * variants are separate from the normal ones.
     */
    public abstract void getAvatarBitmap(GetAvatarBitmapCallback callback);

    public abstract File getAvatarFile();

    public abstract void getBigAvatarBitmap(GetAvatarBitmapCallback callback);

    public abstract File getBigAvatarFile();

    public abstract void getGroupBlackList(RequestCallback<List<UserInfo>> callback);

    public abstract List<GroupMemberInfo> getGroupKeeperMemberInfos();

    public abstract List<UserInfo> getGroupKeepers();

    public abstract GroupMemberInfo getGroupMember(String username, String appKey);

    /**
     * This form takes no app key, so which key applies is up to the subclass.
     */
    public abstract UserInfo getGroupMemberInfo(String username);

    public abstract UserInfo getGroupMemberInfo(String username, String appKey);

    public abstract List<GroupMemberInfo> getGroupMemberInfos();

    public abstract List<UserInfo> getGroupMembers();

    public abstract String getGroupOwner();

    public abstract List<GroupMemberInfo> getGroupSilenceMemberInfos();

    public abstract List<UserInfo> getGroupSilenceMembers();

    public abstract int getMaxMemberCount();

    public abstract int getNoDisturb();

    public abstract String getOwnerAppkey();

    public abstract GroupMemberInfo getOwnerMemberInfo();

    public abstract int isGroupBlocked();

    public abstract boolean isKeepSilence(String username, String appKey);

    /**
     * isTop is a boxed Boolean here, so null can reach the subclass, unlike the primitive flag of
     * setTopAnnouncement.
     */
    public abstract void publishGroupAnnouncement(String text, Boolean isTop, PublishAnnouncementCallback callback);

    public abstract void removeGroupKeeper(List<UserInfo> keepers, BasicCallback callback);

    public abstract void setBlockGroupMessage(int userControl, BasicCallback callback);

    public abstract void setGroupMemSilence(String username, String appKey, boolean keepSilence, BasicCallback callback);

    public abstract void setMemNickname(String username, String appKey, String nickname, BasicCallback callback);

    public abstract void setNoDisturb(int flag, BasicCallback callback);

    public abstract void setTopAnnouncement(int annId, boolean isTop, BasicCallback callback);

    public abstract void updateAvatar(File avatarImage, String format, BasicCallback callback);

    public abstract void updateDescription(String description, BasicCallback callback);

    public abstract void updateName(String name, BasicCallback callback);
}
