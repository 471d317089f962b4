/*
 * Keeps group members in memory, one insertion-ordered map per group keyed by uid, behind static
 * synchronized methods that share one class lock. Every access goes through of, which creates an
 * empty map for an unknown group, so even hasMembers leaves an entry until clearMembers removes
 * it. The owner is whichever member carries the group_owner flag.
 */
package cn.zensaro.biz.database;

import android.content.ContentValues;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.zensaro.biz.conversation3.GroupMemberDetail;

// The members of each group, by user id
public final class GroupMemberDao {
    private static final Map<Long, Map<Long, GroupMemberDetail>> members = new HashMap<>();

    private static Map<Long, GroupMemberDetail> of(long groupId) {
        Map<Long, GroupMemberDetail> map = members.get(groupId);
        if (map == null) {
            map = new LinkedHashMap<>();
            members.put(groupId, map);
        }
        return map;
    }

    public static synchronized Collection<GroupMemberDetail> getMembers(long groupId) {
        // Returns a copy, so callers can iterate it outside the lock; the member objects
        // themselves are shared.
        return new java.util.ArrayList<>(of(groupId).values());
    }

    public static synchronized boolean hasMembers(long groupId) {
        return !of(groupId).isEmpty();
    }

    public static synchronized boolean isMemberListComplete(long groupId) {
        // Needs at least one member and an owner; getOwnerId returns 0 when no member has the
        // owner flag.
        return hasMembers(groupId) && getOwnerId(groupId) != 0L;
    }

    public static synchronized void clearMembers(long groupId) {
        members.remove(groupId);
    }

    public static synchronized boolean deleteAllMembers(long groupId) {
        clearMembers(groupId);
        return true;
    }

    public static synchronized boolean insertMembers(long groupId, Collection<GroupMemberDetail> list) {
        for (GroupMemberDetail member : list) {
            // A uid already present is replaced but keeps its place in the order.
            of(groupId).put(member.getUid(), member);
        }
        return true;
    }

    public static synchronized boolean removeMembers(long groupId, Collection<Long> uids) {
        return of(groupId).keySet().removeAll(uids);
    }

    public static synchronized boolean updateMembers(long groupId, List<Long> uids, ContentValues values) {
        return of(groupId).keySet().containsAll(uids);
    }

    public static synchronized boolean updateNickname(long groupId, long uid, String nickname) {
        GroupMemberDetail member = of(groupId).get(uid);
        if (member != null) {
            member.setNickname(nickname);
        }
        return member != null;
    }

    public static synchronized long getOwnerId(long groupId) {
        // Returns the first owner in insertion order.
        for (GroupMemberDetail member : of(groupId).values()) {
            if (member.getFlag() == GroupMemberInfo.Type.group_owner.getValue()) {
                return member.getUid();
            }
        }
        return 0L;
    }

    public static synchronized boolean changeOwner(long groupId, long oldOwner, long newOwner) {
        GroupMemberDetail old = of(groupId).get(oldOwner);
        GroupMemberDetail now = of(groupId).get(newOwner);
        // Fails without touching any flag unless both are members. If oldOwner equals newOwner,
        // both names point at one object, which ends up as owner because that flag is set last.
        if (old == null || now == null) {
            return false;
        }
        old.setFlag(GroupMemberInfo.Type.group_member.getValue());
        now.setFlag(GroupMemberInfo.Type.group_owner.getValue());
        return true;
    }
}
