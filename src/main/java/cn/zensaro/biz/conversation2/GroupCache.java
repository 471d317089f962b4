/*
 * Reads a group's members, its member-list completeness and its owner id from GroupMemberDao.
 * Members come back as a map by uid in the order the DAO returns them.
 */
package cn.zensaro.biz.conversation2;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.zensaro.biz.conversation3.GroupMemberDetail;
import cn.zensaro.biz.database.GroupMemberDao;

// The stored member list of a group, as GroupInfoImpl loads it
public final class GroupCache {
    public static Map<Long, GroupMemberDetail> loadMembers(long groupId) {
        Map<Long, GroupMemberDetail> members = new LinkedHashMap<>();
        for (GroupMemberDetail member : GroupMemberDao.getMembers(groupId)) {
            // A repeated uid keeps its first position but takes the later member as its value.
            members.put(member.getUid(), member);
        }
        return members;
    }

    public static boolean isMembersLoaded(long groupId) {
        return GroupMemberDao.isMemberListComplete(groupId);
    }

    public static long loadOwnerId(long groupId) {
        return GroupMemberDao.getOwnerId(groupId);
    }
}
