package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.conversation2.ContactDbWriter;
import cn.zensaro.biz.conversation2.GroupDao;
import cn.zensaro.biz.database.GroupMemberDao;
import cn.zensaro.biz.conversation3.GroupAnnouncementInfo;
import cn.zensaro.biz.conversation3.GroupInfoImpl;
import cn.zensaro.biz.conversation3.GroupMemberDetail;
import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.cache.store.LruStore;
import cn.zensaro.cache.store.memory.HashMapCache;
import cn.zensaro.core.log.Logger;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.GroupAnnouncement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * In-memory cache of group info, backed by the local database.
 */
public class GroupCache {
    private static final String TAG = GroupCache.class.getSimpleName();

    private static GroupCache INSTANCE;
    private LruStore<Long, GroupInfoImpl> cache;
    private static final String[] strings;

    private GroupCache() {
        cache = new HashMapCache<>();
    }

    // Decode the XOR-encoded string table
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        String[] temp = new String[encoded.length];
        int offset = 0;
        do {
            char[] buffer = encoded[offset].toCharArray();
            for (int index = 0; buffer.length > index; index++) {
                buffer[index] ^= "%&'Q+".charAt(index % 5);
            }
            temp[offset] = new String(buffer).intern();
        } while (++offset < encoded.length);
        strings = temp;
    }

    /**
     * @return the lazy-loading singleton instance of GroupCache.
     */
    public static synchronized GroupCache getInstance() {
        if (INSTANCE == null) INSTANCE = new GroupCache();
        return INSTANCE;
    }

    /**
     * Update group type.
     *
     * @param groupID Group Id.
     * @param groupType Group type.
     */
    public static void updateGroupType(long groupID, int groupType) {
        GroupDao.updateGroupType(groupID, groupType);
    }

    /**
     * Update group flags.
     *
     * @param groupID Group Id.
     * @param index Group flag index.
     * @param isOn New state of the flag.
     * @param timestamp Timestamp stored with the flag.
     */
    public static void updateGroupFlags(long groupID, int index, boolean isOn, long timestamp) {
        ContentValues values = new ContentValues();
        values.put(strings[1], isOn);
        values.put(strings[2], timestamp);
        GroupDao.updateGroupFlag(groupID, index, values);
    }

    /**
     * Save the info if its group exists in the database.
     *
     * @param groupInfo Group announcement information.
     */
    public static void saveGroupInfo(GroupAnnouncementInfo groupInfo) {
        if (GroupDao.hasGroup(groupInfo.getGroupID())) GroupDao.saveAnnouncementInfo(groupInfo);
    }

    /**
     * Clear the stored announcements of a group.
     *
     * @param id Group Id.
     */
    public static void clearAnnouncements(long id) {
        GroupDao.clearAnnouncements(id);
    }

    /**
     * Save group announcements, clearing the stored ones first when the group exists.
     *
     * @param id Group Id.
     * @param list Announcements to save.
     */
    public static <T extends GroupAnnouncement> void saveAnnouncements(long id, Collection<T> list) {
        if (!GroupDao.hasGroup(id) || GroupDao.clearAnnouncements(id)) {
            GroupDao.saveAnnouncements(list);
        }
    }

    /**
     * Get group announcement infos
     *
     * @param id Group Id.
     */
    public static List<GroupAnnouncementInfo> loadAnnouncementInfos(long id) {
        return GroupDao.loadAnnouncementInfos(new ArrayList<GroupAnnouncementInfo>(), id);
    }

    /**
     * Get Group Announcement
     *
     * @param id Group Id.
     */
    public static List<GroupAnnouncement> loadAnnouncements(long id) {
        return GroupDao.loadAnnouncements(new ArrayList<GroupAnnouncement>(), id);
    }

    /**
     * Judge if the stored member list of a group is missing or incomplete.
     *
     * @param id Group Id.
     */
    public static boolean isGroupIncomplete(long id) {
        return !GroupMemberDao.hasMembers(id) || !GroupMemberDao.isMemberListComplete(id);
    }

    /**
     * Judge if group basic info is missing in DB.
     *
     * @param id Group Id.
     */
    public static boolean isGroupMissing(long id) {
        return !GroupDao.hasGroup(id);
    }

    /**
     * @return GroupInfoImpl of a gid from the memory cache only
     */
    private GroupInfoImpl getCachedGroup(long groupID) {
        return cache.get(groupID);
    }

    private void updateGroupNameIfEmpty(long id) {
        GroupInfoImpl group = loadGroup(id);
        LocalConversation conversation = ConversationManager.getInstance().getOrCreateGroupConversation(id);
        if (group != null) {
            if (TextUtils.isEmpty(group.getGroupName())
                    && conversation != null
                    && (TextUtils.isEmpty(conversation.getTitle()) || conversation.getTitle().equalsIgnoreCase(conversation.getTargetId()) || group.getMemberIds().size() <= 5)) {
                // Group name is empty
                Logger.log(TAG, strings[0]);
                ConversationManager.getInstance().updateDisplayName(ConversationType.group, String.valueOf(id), "", group.buildMemberNames(conversation.getTitle()));
            }
        }
    }

    /**
     * Load the group from the database into the cache when missing.
     *
     * @return The group, or null if it is not stored
     */
    public final synchronized GroupInfoImpl loadGroup(final long id) {
        GroupInfoImpl cachedGroupImpl = getCachedGroup(id);
        if (cachedGroupImpl == null) {
            GroupInfoImpl group = ContactDbWriter.loadGroup(id);
            if (group != null) {
                if (group != null) cache.put(group.getGroupID(), group);
            }

            return group;
        }
        return cachedGroupImpl;
    }

    /**
     * Change the owner in DB and, on success, in the cached group.
     *
     * @param groupId Group Id.
     * @param newOwnerId User id for the new owner.
     */
    public final void changeOwner(long groupId, long newOwnerId) {
        long oldOwnerId = GroupMemberDao.getOwnerId(groupId);
        if (oldOwnerId != newOwnerId && GroupMemberDao.changeOwner(groupId, oldOwnerId, newOwnerId)) {
            GroupInfoImpl group = getCachedGroup(groupId);
            if (group != null) {
                group.updateRoles(oldOwnerId, newOwnerId);
            }
            return;
        }

        return;
    }

    /**
     * Update a member's nickname in DB and, on success, in the cached group.
     *
     * @param id Group Id.
     * @param uid User Id.
     * @param alias Group nickname.
     */
    public final void updateMemberNickname(long id, long uid, String alias) {
        if (alias != null && (GroupMemberDao.updateNickname(id, uid, alias))) {
            GroupInfoImpl group = getCachedGroup(id);
            if (group != null) {
                group.setNickname(uid, alias);
            }
            return;
        }

        return;
    }

    /**
     * Remove members in DB and memory. If the current user is among them, all members are cleared.
     *
     * @param id Group Id.
     * @param list Group delete member list.
     */
    public final void removeMembers(long id, Collection<Long> list) {
        if (list == null) {
            return;
        }

        GroupInfoImpl group = getCachedGroup(id);
        if (list.contains(UserSession.getCurrentUid())) {
            GroupMemberDao.clearMembers(id);
            if (group != null) {
                group.replaceMembers(null);
            }
            return;
        }

        if (GroupMemberDao.removeMembers(id, list)) {
            if (group != null) {
                group.removeMembers(list);
            }
            return;
        }

        return;
    }

    /**
     * Update the member type in DB and, on success, in the cached group.
     *
     * @param id Group Id.
     * @param list Uid update list.
     * @param type GroupMember type new to update.
     */
    public final void updateMemberRole(long id, List<Long> list, int type) {
        if (list != null && list.size() > 0) {
            ContentValues values = new ContentValues();
            values.put(strings[11], type);
            if (GroupMemberDao.updateMembers(id, list, values)) {
                GroupInfoImpl group = getCachedGroup(id);
                if (group != null) {
                    group.setMemberType(list, type);
                }
                return;
            }
        }

        return;
    }

    /**
     * Update the silence state in DB and, on success, in the cached group.
     *
     * @param id Group Id.
     * @param list User id of group member update list.
     * @param isSilence Group member status update to silencing.
     */
    public final void updateMemberSilence(long id, List<Long> list, boolean isSilence) {
        if (list != null && list.size() > 0) {
            ContentValues values = new ContentValues();
            values.put(strings[10], isSilence);
            if (GroupMemberDao.updateMembers(id, list, values)) {
                GroupInfoImpl group = getCachedGroup(id);
                if (group != null) {
                    group.setMemberSilence(list, isSilence);
                }
                return;
            }
        }

        return;
    }

    /**
     * Replace the stored members of a group; a null map clears them.
     */
    public final void updateMembersInfo(long id, Map<Long, GroupMemberDetail> map) {
        GroupInfoImpl group = getCachedGroup(id);
        if (map != null) {
            if ((GroupMemberDao.hasMembers(id) && !GroupMemberDao.deleteAllMembers(id)) || !GroupMemberDao.insertMembers(id, map.values())) {
                return;
            }
            if (group != null) {
                group.replaceMembers(map);
                group.resetOwnerId();
            }
            updateGroupNameIfEmpty(id);
            return;
        } else {
            GroupMemberDao.clearMembers(id);
            if (group != null) {
                group.replaceMembers(null);
            }
            return;
        }
    }

    /**
     * Update the group in DB and, on success, the matching fields of the cached group.
     *
     * @param id Group Id.
     */
    public final boolean updateGroupInfo(long id, ContentValues values) {
        if (ContactDbWriter.updateGroupInfo(id, values)) {
            GroupInfoImpl group = getCachedGroup(id);
            if (group != null) {
                if (values.containsKey(strings[9])) group.setGroupName(values.getAsString(strings[9]));
                if (values.containsKey(strings[4])) group.setGroupDescription(values.getAsString(strings[4]));
                if (values.containsKey(strings[6])) group.setNoDisturbState(values.getAsInteger(strings[6]));
                if (values.containsKey(strings[8])) group.setGroupBlockedState(values.getAsInteger(strings[8]));
                if (values.containsKey(strings[3])) group.setAvatarMediaId(values.getAsString(strings[3]));
                if (values.containsKey(strings[7])) group.setGroupFlag(values.getAsInteger(strings[7]));
                if (values.containsKey(strings[5])) group.setMaxMemberCount(values.getAsInteger(strings[5]));
            }
            return true;
        }
        return false;
    }

    /**
     * Update group information, which are two levels of cache(DB & Memory).
     *
     * @param group New group data to update.
     * @param isMainThread Flag passed on to the DB update and the cached copy.
     * @param runCallback Flag passed on to the DB update and the cached copy.
     * @return If update successfully will return true ,else return false.
     */
    public final boolean updateGroup(GroupInfoImpl group, boolean isMainThread, boolean runCallback) {
        if (group != null) {
            if (!ContactDbWriter.updateGroup(group, isMainThread, runCallback)) {
                return false;
            }
            GroupInfoImpl oldGroupInfo = getCachedGroup(group.getGroupID());
            if (oldGroupInfo != null) {
                oldGroupInfo.copyFrom(group, isMainThread, runCallback);
            }
            return true;
        }

        return false;
    }

    /**
     * Clear memory cache.
     */
    public final void clear() {
        cache.clear();
    }

    /**
     * Add or update members when the group already has stored members.
     *
     * @param id Group Id.
     * @param map List of new group members to add, update.
     */
    public final void addMembers(long id, Map<Long, GroupMemberDetail> map) {
        if (GroupMemberDao.hasMembers(id) && GroupMemberDao.insertMembers(id, map.values())) {
            GroupInfoImpl group = getCachedGroup(id);
            if (group != null) {
                group.addMembers(map);
            }
            updateGroupNameIfEmpty(id);
        }
    }

    public final void clearGroupData(long id) {
        GroupMemberDao.clearMembers(id);
        GroupDao.clearAnnouncements(id);
    }

    public final void deleteAnnouncement(long id, int announceId) {
        GroupDao.deleteAnnouncement(id, announceId);
    }
}
