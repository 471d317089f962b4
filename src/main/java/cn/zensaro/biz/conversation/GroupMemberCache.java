package cn.zensaro.biz.conversation;

import cn.zensaro.biz.conversation2.BlacklistHandler;
import cn.zensaro.biz.conversation2.ConversationDb;
import cn.zensaro.biz.request.proto.MessageProto;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.core.log.Logger;
import cn.zensaro.core.task.Task;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class GroupMemberCache {
    private static GroupMemberCache INSTANCE = null;
    private Map<Long, Set<Long>> groupMembers = new HashMap<>();
    private final static String[] strings;

    private GroupMemberCache() {
    }

    /**
     * @return instance of GroupMemberCache (singleton)
     */
    public static synchronized GroupMemberCache getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new GroupMemberCache();
        }
        return INSTANCE;
    }

    /**
     * Clear the cache
     */
    public void clear() {
        this.groupMembers.clear();
    }

    /**
     * Returns the cached id set, loading it from storage on first use.
     */
    private Set<Long> loadMembers(long gid) {
        Set<Long> members = groupMembers.get(gid);
        if (members == null) {
            members = BlacklistHandler.loadIds(groupKey(gid));
            groupMembers.put(gid, members);
        }
        return members;
    }

    private static String groupKey(long gid) {
        return 0L != gid ? new StringBuilder(strings[0]).append(ConversationDb.buildConversationId(String.valueOf(gid), "")).toString() : strings[1];
    }

    /**
     * Add a member that didn't exist in the data set.
     *
     * @return A task storing the new id, or null if it was already present.
     */
    public Task<Long> addMember(long gid, long uid, long timestamp) {
        String key = GroupMemberCache.groupKey(gid);
        Set<Long> members = loadMembers(gid);
        CallbackUtil.trimMemberSet(members, key);
        if (members.add(uid)) {
            return BlacklistHandler.addId(uid, timestamp, key);
        }
        return null;
    }

    /**
     * @return The given collection without the ids already cached
     */
    public Collection<Long> removeMembers(long gid, Collection<Long> uids) {
        if (uids.isEmpty()) {
            Logger.log(strings[5], strings[3]);
            return uids;
        } else {
            Set<Long> contained = loadMembers(gid);
            Logger.log(strings[5], new StringBuilder(strings[2]).append(gid).append(strings[4]).append(contained).toString());

            uids.removeAll(contained);
            return uids;
        }
    }

    public boolean isMember(long id, long uid) {
        Set<Long> members = loadMembers(id);
        return members != null
                && members.contains(uid);
    }

    /**
     * Stores the given entries under the key of this id.
     *
     * @param list entries to store
     */
    public Task<Void> addEntries(long gid, Collection<MessageProto.ContactSyncEntry> list) {
        if (list == null || list.isEmpty()) {
            return Task.fromResult((Void) null);
        }
        String key = groupKey(gid);
        Set<Long> contained = loadMembers(gid);
        CallbackUtil.trimMemberSet(contained, key);
        return BlacklistHandler.addEntries(list, key, gid);
    }

    public void putMember(long gid, long mid) {
        loadMembers(gid).add(mid);
    }

    // Decode the XOR-encoded string table
    static {
        String[] encoded = {"", "", "", "", "", ""};
        String[] temp = new String[encoded.length];
        int offset = 0;
        do {
            char[] buffer = encoded[offset].toCharArray();
            for (int index = 0; buffer.length > index; index++) {
                buffer[index] ^= "s{h2\u001c".charAt(index % 5);
            }
            temp[offset] = new String(buffer).intern();
        } while (++offset < encoded.length);
        strings = temp;
    }

}
