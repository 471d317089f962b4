/*
 * Keeps announcements per group in a static in-memory map of lists, and forwards group existence,
 * flag and type changes to ContactDbWriter. Announce ids are unique within a group. Saving a known
 * id replaces it in place, and any other is appended, so each list keeps first-save order. Reads
 * append the stored items to a list the caller passes.
 */
package cn.zensaro.biz.conversation2;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.zensaro.biz.conversation3.GroupAnnouncementInfo;

// The announcements of each group, and its flags and type
public final class GroupDao {
    private static final Map<Long, List<GroupAnnouncementInfo>> announcements = new HashMap<>();

    public static synchronized boolean hasGroup(long groupId) {
        return ContactDbWriter.loadGroup(groupId) != null;
    }

    /**
     * Always true, whether or not the group had announcements.
     */
    public static synchronized boolean clearAnnouncements(long groupId) {
        announcements.remove(groupId);
        return true;
    }

    public static synchronized void deleteAnnouncement(long groupId, int announceId) {
        List<GroupAnnouncementInfo> list = announcements.get(groupId);
        // The null check in the loop condition makes an unknown group a no-op. Only the first
        // entry with the matching id is removed.
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).getAnnounceID() == announceId) {
                list.remove(i);
                return;
            }
        }
    }

    public static synchronized void saveAnnouncementInfo(GroupAnnouncementInfo info) {
        List<GroupAnnouncementInfo> list = announcements.get(info.getGroupID());
        if (list == null) {
            list = new ArrayList<>();
            announcements.put(info.getGroupID(), list);
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAnnounceID() == info.getAnnounceID()) {
                list.set(i, info);
                return;
            }
        }
        list.add(info);
    }

    public static synchronized void saveAnnouncements(Collection<?> infos) {
        for (Object info : infos) {
            // Each element is cast, so a non-GroupAnnouncementInfo throws ClassCastException
            // partway, and the elements before it stay saved.
            saveAnnouncementInfo((GroupAnnouncementInfo) info);
        }
    }

    public static synchronized List<GroupAnnouncementInfo> loadAnnouncementInfos(ArrayList<GroupAnnouncementInfo> into, long groupId) {
        List<GroupAnnouncementInfo> list = announcements.get(groupId);
        if (list != null) {
            into.addAll(list);
        }
        return into;
    }

    /**
     * Adds the same stored objects as loadAnnouncementInfos. This compiles because
     * GroupAnnouncementInfo is a GroupAnnouncement.
     */
    public static synchronized List<GroupAnnouncement> loadAnnouncements(ArrayList<GroupAnnouncement> into, long groupId) {
        List<GroupAnnouncementInfo> list = announcements.get(groupId);
        if (list != null) {
            into.addAll(list);
        }
        return into;
    }

    public static void updateGroupFlag(long groupId, int index, ContentValues values) {
        ContactDbWriter.updateGroupInfo(groupId, values);
    }

    public static synchronized void updateGroupType(long groupId, int type) {
        // Without a stored group the type is dropped. With one, it becomes that group's flag.
        if (ContactDbWriter.loadGroup(groupId) != null) {
            ContactDbWriter.loadGroup(groupId).setGroupFlag(type);
        }
    }
}
