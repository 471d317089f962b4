/*
 * Replays contact and group relation-list change events, then pushes the net result to caches and
 * the contact database. In notify-only mode, execute2 only records the list type, and finish
 * starts a full refetch for that type. Otherwise, execute2 orders entries by seq and folds each
 * event into two pairs of id sets plus a map of memo info. finish then fetches the affected
 * contacts and groups, applies the sets once the fetches succeed, and answers the callback exactly
 * once. The fields are shared between the two calls, so execute2 must run before finish.
 */
package cn.zensaro.biz.contacts.sync;

import android.content.ContentValues;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.callback.ContactListRequest;
import cn.zensaro.biz.conversation.GroupMemberCache;
import cn.zensaro.biz.conversation.UserInfoCache;
import cn.zensaro.biz.conversation2.ContactDbWriter;
import cn.zensaro.biz.httptask.task.GetBlackListTask;
import cn.zensaro.biz.httptask.task.GetBlockedGroupsTask;
import cn.zensaro.biz.httptask.task.GetFriendListTask;
import cn.zensaro.biz.httptask.task.GetGroupInfoListTask;
import cn.zensaro.biz.httptask.task.GetGroupInfoListTaskMng;
import cn.zensaro.biz.httptask.task.GetGroupInfoListTaskMng.GroupEntity;
import cn.zensaro.biz.httptask.task.GetNoDisturbListTask;
import cn.zensaro.biz.httptask.task.JsonModels.ContactInfoEntity;
import cn.zensaro.biz.protocol.request.MessageProto;
import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;
import cn.zensaro.common.log.Logger;
import cn.zensaro.util.JsonUtil;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class RelationListSync extends GroupTask {
    // Strings are stored XOR-encoded and decoded once when the class loads.
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };
    private static final String logTag = RelationListSync.class.getSimpleName();

    /**
     * Holds the list type of the last processed entry (or the parsed target in notify-only mode);
     * finish switches only on this one value.
     */
    private int listType;
    /**
     * A uid sits in at most one of addedUids and removedUids, because updateIds always removes
     * from one set what it adds to the other; LinkedHashSet also drops duplicates and keeps
     * first-insertion order.
     */
    private final Set<Long> addedUids = new LinkedHashSet<>();
    private final Set<Long> removedUids = new LinkedHashSet<>(); // 实际上包含修改的
    /**
     * Memo info per uid, filled by event 7, cleared by event 6, and passed to updateMemoNames when
     * the list type is 100.
     */
    private final Map<Long, ContactInfoEntity> contactInfos = new HashMap<>();
    private final Set<Long> blockedIds = new LinkedHashSet<>();
    private final Set<Long> unblockedIds = new LinkedHashSet<>();

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int keyIndex = index % 5;
            int key = keyIndex == 0 ? 111 : keyIndex == 1 ? 42 : keyIndex == 2 ? 41 : keyIndex == 3 ? 63 : 18;
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The flag pair selects the target set: (true,true) moves uids to removedUids, (true,false) to
     * addedUids, (false,true) to unblockedIds, and (false,false) to blockedIds. Each move also
     * removes the uids from the paired set, so the last event for a uid wins; uid 7 hit by event 6
     * and then event 5 ends in removedUids only.
     */
    private void updateIds(boolean updateAdded, boolean updateDeleted, List<Long> uids) {
        if (updateAdded && updateDeleted) { // update
            this.addedUids.removeAll(uids);
            this.removedUids.addAll(uids);
        } else if (updateAdded) {
            this.addedUids.addAll(uids);
            this.removedUids.removeAll(uids);
        } else if (updateDeleted) {
            this.blockedIds.removeAll(uids);
            this.unblockedIds.addAll(uids);
        } else {
            this.blockedIds.addAll(uids);
            this.unblockedIds.removeAll(uids);
        }
    }

    /**
     * False only for 103, so events 1 and 2 on list 103 land in the group sets, while on other
     * lists they land in the contact sets. For example, event 1 on list 103 goes to unblockedIds,
     * and on list 100 it goes to removedUids.
     */
    private static boolean isNotBlockedGroupType(int listType) {
        return 103 != listType;
    }

    /**
     * Covers 100 through 103, the four list types finish dispatches on.
     */
    static boolean isRelationType(int type) {
        return type >= 100 &&
                type <= 103;
    }

    @Override
    protected final void execute2(String target, List<MessageProto.ContactSyncEntry> entries, int count) {
        // Entries are ignored here; if target is null or parsing fails, listType keeps its
        // previous value, and finish then starts no task for any value outside 100–103.
        if (notifyOnly) {
            Logger.debug(logTag, strings[16]);
            try {
                if (target != null) {
                    this.listType = Integer.parseInt(target.split("")[1]);
                }
            } catch (NumberFormatException e) {
                Logger.error(logTag, strings[7]);
            }
            return;
        }

        // 保证消息有序
        TreeMap<Long, ContactSyncEntry> sortedEntries = new TreeMap<>();
        for (ContactSyncEntry syncEntry : entries) {
            sortedEntries.put(syncEntry.getSeq(), syncEntry);
        }

        for (ContactSyncEntry entry : sortedEntries.values()) {
            // Entries whose uid equals JCoreInterface.getUid() change no set.
            if (JCoreInterface.getUid() == entry.getUid()) {
                // ignore
                Logger.info(logTag, strings[4]);
                continue;
            }
            Logger.debug(logTag, strings[17] + entry.getDesc() + strings[14] + entry.getSeq() +
                    strings[2] + entry.getListType() + strings[6] +
                    entry.getEventType() + strings[11] + entry.getPayload().toStringUtf8() +
                    strings[12] + entry.getUids());
            List<Long> updatedUids = entry.getUids();
            this.listType = entry.getListType();
            int eventType = entry.getEventType();
            // The event type decides which id sets change.
            switch (eventType) {
                case 1:
                    updateIds(isNotBlockedGroupType(listType), true, updatedUids);
                    break;
                case 2:
                    updateIds(isNotBlockedGroupType(listType), false, updatedUids);
                    break;
                // Events 5 and 31 both count as a modification and move uids to removedUids.
                case 5:
                case 31:
                    updateIds(true, true, updatedUids);
                    break;
                // Besides moving uids to addedUids, this drops any memo info collected for them
                // earlier in the batch.
                case 6:
                    updateIds(true, false, updatedUids);
                    for (Long uid : updatedUids) {
                        contactInfos.remove(uid);
                    }
                    break;
                // Only the first uid is used. If memo info is already cached, only the non-null
                // payload fields overwrite it, so a payload carrying just memo_others keeps an
                // earlier memo_name; otherwise the parsed payload is stored whole.
                case 7:
                    updateIds(true, true, updatedUids);
                    long updatedUid = updatedUids.get(0);
                    ContactInfoEntity newContactInfo = JsonUtil.fromJsonExpose(entry.getPayload().toStringUtf8(),
                            ContactInfoEntity.class);
                    ContactInfoEntity cachedContactInfo = contactInfos.get(updatedUid);
                    if (cachedContactInfo != null) {
                        if (newContactInfo.memo_name != null) {
                            cachedContactInfo.memo_name = newContactInfo.memo_name;
                        }
                        if (newContactInfo.memo_others != null) {
                            cachedContactInfo.memo_others = newContactInfo.memo_others;
                        }
                    } else {
                        contactInfos.put(updatedUid, newContactInfo);
                    }
                    break;
                case 32:
                    updateIds(true, false, updatedUids);
                    break;
                case 33:
                    updateIds(false, true, updatedUids);
                    break;
                case 34:
                    updateIds(false, false, updatedUids);
                    break;
                // Events 35 and 36 only set the session state to 1 or 0 and leave every id set
                // unchanged; unlisted event types are ignored.
                case 35:
                    UserSession.setState(1);
                    break;
                case 36:
                    UserSession.setState(0);
                    break;
            }
        }

        Logger.debug(logTag, strings[5] + count + strings[3] + listType +
                strings[10] + this.removedUids +
                strings[8] + this.addedUids +
                strings[9] + this.unblockedIds +
                strings[13] + this.blockedIds +
                strings[15]);
    }

    @Override
    protected final void finish(List<MessageProto.ContactSyncEntry> entries, final BasicCallback callback) {
        // The refetch task is started but not awaited, and the callback gets status 0 right away.
        if (this.notifyOnly) {
            Logger.debug(logTag, strings[1] + listType);
            switch (listType) {
                case 100:
                    new GetFriendListTask(null, false).execute();
                    break;
                case 101:
                    new GetBlackListTask(null, false).execute();
                    break;
                case 103:
                    new GetBlockedGroupsTask(null, false).execute();
                    break;
                case 102:
                    new GetNoDisturbListTask(false).execute();
                    break;
            }
            CallbackUtil.dispatchResult(callback, 0, strings[0]);
        }
        else {
            // Contact uids are listed modified-first then added, and group ids unblocked-first
            // then blocked; these lists only decide what to fetch.
            ArrayList<Long> contactUids = new ArrayList<>(this.removedUids);
            contactUids.addAll(this.addedUids);

            ArrayList<Long> groupIds = new ArrayList<>(this.unblockedIds);
            groupIds.addAll(this.blockedIds);
            // With nothing changed, success is reported without any request or cache update.
            if (contactUids.isEmpty() && groupIds.isEmpty()) {
                CallbackUtil.dispatchResult(callback, 0, strings[0]);
                return;
            }
            // With both fetches started, the last success (or the first failure) alone applies
            // the updates and answers the callback.
            final AtomicInteger pending = new AtomicInteger(contactUids.isEmpty() || groupIds.isEmpty() ? 1 : 2);
            final AtomicBoolean answered = new AtomicBoolean(false);
            if (!contactUids.isEmpty()) {
                ContactListRequest.fetchContacts(contactUids, new ContactListRequest.ContactListCallback<String>() {
                    @Override
                    public final void gotResult(final int status, final String desc, List<String> invalidNames) {
                        // On success, the count is decremented and the callback returns while
                        // other fetches remain (2 to 1); the last success (1 to 0) goes on. A
                        // failure skips the decrement, so whichever result first sets answered,
                        // success or failure, is the only one to report, and later results return.
                        if (status == 0 && pending.decrementAndGet() > 0 || answered.getAndSet(true)) return;
                        if (status == 0) {
                            // The same ContentValues is reused, and put replaces the value under
                            // the same key, so each updateContacts call sees the value set just
                            // before it.
                            ContentValues values = new ContentValues();
                            // This switch matches the one in the group callback, so the updates
                            // are applied once, by whichever result passes the gate.
                            switch (listType) {
                                case 100:
                                    UserInfoCache.getInstance().updateMemoNames(contactInfos);
                                    UserInfoCache.getInstance().clearNotes(addedUids);
                                    break;
                                case 101:
                                    UserInfoCache.getInstance().updateStarredBatch(removedUids, true);
                                    UserInfoCache.getInstance().updateStarredBatch(addedUids, false);
                                    break;
                                case 102:
                                    UserInfoCache.getInstance().updateBlockedBatch(removedUids, true);
                                    UserInfoCache.getInstance().updateBlockedBatch(addedUids, false);
                                    values.put(strings[19], 1);
                                    // For list 102, unblockedIds are written with 1 and blockedIds
                                    // with 0 under the same column.
                                    ContactDbWriter.updateContacts(unblockedIds, values);
                                    values.put(strings[19], 0);
                                    ContactDbWriter.updateContacts(blockedIds, values);
                                    break;
                                case 103:
                                    values.put(strings[18], 1);
                                    ContactDbWriter.updateContacts(unblockedIds, values);
                                    values.put(strings[18], 0);
                                    ContactDbWriter.updateContacts(blockedIds, values);
                                    break;
                                default:
                                    break;
                            }
                        }
                        CallbackUtil.dispatchResult(callback, status, desc);
                    }
                });
            }
            if (!groupIds.isEmpty()) {
                // LinkedHashMap keeps the order of groupIds, and each entity starts with only its
                // id set.
                Map<Long, GroupEntity> groupEntityMap = new LinkedHashMap<>();
                for (long groupId : groupIds) {
                    GroupEntity groupEntity = new GroupEntity(groupId, null);
                    groupEntityMap.put(groupId, groupEntity);
                }
                GetGroupInfoListTask groupInfoTask = new GetGroupInfoListTask(UserSession.getSession(), groupEntityMap,
                        new GetGroupInfoListTask.GetGroupInfoInBatchCallback() {
                            @Override
                            public final void gotResult(final int status, final String desc,
                                                  Map<Long, GetGroupInfoListTaskMng.GroupEntity> synced_groups) {
                                // Same gate as the contact callback, sharing pending and answered,
                                // so the two fetches can finish in any order.
                                if (status == 0 && pending.decrementAndGet() > 0 || answered.getAndSet(true)) return;
                                if (status == 0) {
                                    ContentValues values = new ContentValues();
                                    switch (listType) {
                                        case 100:
                                            UserInfoCache.getInstance().updateMemoNames(contactInfos);
                                            UserInfoCache.getInstance().clearNotes(addedUids);
                                            break;
                                        case 101:
                                            UserInfoCache.getInstance().updateStarredBatch(removedUids, true);
                                            UserInfoCache.getInstance().updateStarredBatch(addedUids, false);
                                            break;
                                        case 102:
                                            UserInfoCache.getInstance().updateBlockedBatch(removedUids, true);
                                            UserInfoCache.getInstance().updateBlockedBatch(addedUids, false);
                                            values.put(strings[19], 1);
                                            ContactDbWriter.updateContacts(unblockedIds, values);
                                            values.put(strings[19], 0);
                                            ContactDbWriter.updateContacts(blockedIds, values);
                                            break;
                                        case 103:
                                            values.put(strings[18], 1);
                                            ContactDbWriter.updateContacts(unblockedIds, values);
                                            values.put(strings[18], 0);
                                            ContactDbWriter.updateContacts(blockedIds, values);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                CallbackUtil.dispatchResult(callback, status, desc);
                            }
                        }, false);
                groupInfoTask.execute();
            }
        }
        // This also runs in notify-only mode but is skipped by the early return above, and it runs
        // right after the fetches start, not after they finish.
        GroupMemberCache.getInstance().addEntries(0L, entries);
    }
}
