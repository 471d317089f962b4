/*
 * Holds group objects and per-id flag columns in two static in-memory maps, and nothing here
 * reaches SQLite. Flags are one ContentValues per id, filled by updateContacts and updateGroupInfo
 * and read back as ints. Group objects stay one per id, so later updates are copied into the first
 * instance stored. All access runs under the class lock.
 */
package cn.zensaro.biz.conversation2;

import android.content.ContentValues;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import cn.zensaro.biz.conversation3.GroupInfoImpl;

// The groups and contact flags of the logged-in user, by id, with their flag columns by name
public final class ContactDbWriter {
    private static final Map<Long, GroupInfoImpl> groups = new HashMap<>();
    private static final Map<Long, ContentValues> flags = new HashMap<>();

    /**
     * Creates and keeps an empty set on first access, so even a read adds an entry for the id.
     */
    private static synchronized ContentValues flagsOf(long id) {
        ContentValues values = flags.get(id);
        if (values == null) {
            values = new ContentValues();
            flags.put(id, values);
        }
        return values;
    }

    public static int getContactFlag(long id, String column) {
        return queryFlag(id, column);
    }

    public static synchronized int queryFlag(long id, String column) {
        Integer value = flagsOf(id).getAsInteger(column);
        // A column that was never written reads as 0.
        return value == null ? 0 : value;
    }

    public static int readFlag(long id, String column) {
        return queryFlag(id, column);
    }

    public static synchronized int readMaxMemberCount(long groupId) {
        GroupInfoImpl group = groups.get(groupId);
        return group == null ? 0 : group.getMaxMemberCount();
    }

    public static synchronized void updateContacts(Set<Long> ids, ContentValues values) {
        for (long id : ids) {
            flagsOf(id).putAll(values);
        }
    }

    public static synchronized GroupInfoImpl loadGroup(long groupId) {
        return groups.get(groupId);
    }

    public static synchronized boolean updateGroup(GroupInfoImpl group, boolean muteLoaded, boolean blockLoaded) {
        // The first instance stored for an id stays. A different instance is copied into it with
        // the two loaded flags, and the same instance changes nothing. The result is true in every
        // case.
        GroupInfoImpl stored = groups.get(group.getGroupID());
        if (stored == null) {
            groups.put(group.getGroupID(), group);
        } else if (stored != group) {
            stored.copyFrom(group, muteLoaded, blockLoaded);
        }
        return true;
    }

    public static synchronized boolean updateGroupInfo(long groupId, ContentValues values) {
        // Group flags share the map with contact flags under the group id. The result only says
        // whether a group object is stored.
        flagsOf(groupId).putAll(values);
        return groups.containsKey(groupId);
    }
}
