/*
 * Delivers results to BasicCallback instances, either on the calling thread or as a task on an
 * executor picked by the callback's thread preference, and fans out progress and send-completion
 * results for one message. Its validation helpers check the SDK context, the connection and the
 * current user ID in a fixed order. The first failing check is reported through dispatchResult
 * with a numeric code. Also holds a lazily created shared HTTP client, server-time helpers, a
 * set-trimming routine, display-name lookup through the group and user caches, and comparators
 * used for sorting.
 */
package cn.zensaro.biz.callback;

import android.text.TextUtils;

import cn.zensaro.base.time.ServerClock;
import cn.zensaro.biz.SdkContext;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.conversation.UserInfoCache;
import cn.zensaro.biz.conversation2.BlacklistHandler;
import cn.zensaro.biz.conversation2.ConversationDao;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.message.ConversationMessageHandler;
import cn.zensaro.biz.conversation3.GroupInfoImpl;
import cn.zensaro.biz.conversation3.GroupMemberDetail;
import cn.zensaro.biz.model.InternalUserInfo;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.Task;
import cn.zensaro.network.nativehttp.client.NativeHttpClient;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class CallbackUtil
{
    /**
     * Texts used as log tags, log messages and key prefixes; filled once by the static
     * initializer, with index 1 used as the log tag everywhere in this class.
     */
    private static final String[] strings;
    /**
     * Created on the first getNativeClient call and reused afterwards; only touched under the
     * class lock.
     */
    private static NativeHttpClient nativeClient;

    // Decodes the XOR-obfuscated string table
    static {
        final String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        for (int index = 0; index < encoded.length; ++index) {
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; ++pos) {
                int key;
                // The key cycles by position modulo 5, so positions 0, 5 and 10 use 41, positions
                // 1 and 6 use 87, and so on; the decoded text is interned before being stored.
                switch (pos % 5) {
                    case 0:
                        key = 41;
                        break;
                    case 1:
                        key = 87;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 119;
                        break;
                    default:
                        key = 104;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            encoded[index] = new String(chars).intern();
        }
        strings = encoded;
    }
    
    /**
     * Synchronized so that concurrent first calls build a single client, created from
     * UserSession.getContext().
     */
    public static synchronized NativeHttpClient getNativeClient() {
        if (CallbackUtil.nativeClient == null) {
            CallbackUtil.nativeClient = new NativeHttpClient(UserSession.getContext());
        }
        return CallbackUtil.nativeClient;
    }
    
    public static void dispatchCallback(final boolean b, final BasicCallback basicCallback, final int n, final String s, final Object... array) {
        if (null != basicCallback) {
            // When b is true the callback finishes before this method returns; otherwise it is
            // queued and this method returns at once.
            if (b) {
                invokeCallback(basicCallback, n, s, array);
            }
            else {
                Executor executor;
                // Callbacks that ask for the UI thread go to Task.INSTANCE, all others to
                // Task.BACKGROUND.
                if (basicCallback.isRunInUIThread()) {
                    executor = Task.INSTANCE;
                }
                else {
                    executor = Task.BACKGROUND;
                }
                Task.submit(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        invokeCallback(basicCallback, n, s, array);
                        return null;
                    }
                }, executor);
            }
        }
        else {
            // A null callback only produces a log entry, so callers may pass null when they do not
            // need a result.
            Logger.info(CallbackUtil.strings[1], CallbackUtil.strings[11]);
        }
    }
    
    private static void invokeCallback(final BasicCallback basicCallback, final int n, final String s, final Object... array) {
        // Exceptions from the callback are caught, logged and printed, so a failing callback
        // cannot break the dispatching thread or the caller.
        try {
            basicCallback.gotResult(n, s, array);
        }
        catch (Exception ex) {
            Logger.error(CallbackUtil.strings[1], CallbackUtil.strings[0] + ex.getMessage());
            ex.printStackTrace();
        }
    }
    
    /**
     * Always queues the callback rather than running it inline.
     */
    public static void dispatchResult(final BasicCallback basicCallback, final int n, final String s, final Object... array) {
        dispatchCallback(false, basicCallback, n, s, array);
    }
    
    public static void notifyProgress(final String targetId, final String targetKey, final int messageId, final double progress) {
        // The registry lookup may return null when nothing is registered for this message, in
        // which case nothing is sent.
        final Collection<ProgressUpdateCallback> callbacks = CallbackRegistry.getProgressCallbacks(targetId, targetKey, messageId);

        if (null != callbacks) {
            final Iterator<ProgressUpdateCallback> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                final ProgressUpdateCallback progressUpdateCallback = iterator.next();
                Executor executor;
                if (progressUpdateCallback.isRunInUIThread()) {
                    executor = Task.INSTANCE;
                }
                else {
                    executor = Task.BACKGROUND;
                }
                // Each callback gets its own task, and inside it dispatchResult queues a second
                // task on an executor chosen the same way, so delivery takes two hops.
                Task.submit(new Callable<Object>() {
                    private final String[] texts;

                    // Decodes the XOR-obfuscated string table
                    {
                        final String[] encoded = new String[] { "", "", "" };
                        for (int index = 0; index < encoded.length; ++index) {
                            final char[] chars = encoded[index].toCharArray();
                            for (int pos = 0; pos < chars.length; ++pos) {
                                int key;
                                switch (pos % 5) {
                                    case 0:
                                        key = 110;
                                        break;
                                    case 1:
                                        key = 57;
                                        break;
                                    case 2:
                                        key = 50;
                                        break;
                                    case 3:
                                        key = 26;
                                        break;
                                    default:
                                        key = 78;
                                        break;
                                }
                                chars[pos] = (char) (chars[pos] ^ key);
                            }
                            encoded[index] = new String(chars).intern();
                        }
                        texts = encoded;
                    }

                    // Unlike notifyMessageStatus, progress callbacks stay registered after each
                    // notification so they can receive later updates.
                    private Void runNotify() throws Exception {
                        try {
                            // Reports code 0 with the progress value as the only extra argument.
                            dispatchResult(progressUpdateCallback, 0, texts[2], progress);
                        }
                        catch (Throwable t) {
                            // Catching Throwable keeps one failed delivery from stopping the task;
                            // other callbacks run in their own tasks anyway.
                            Logger.debug(texts[0], texts[1], t);
                        }
                        return null;
                    }

                    @Override
                    public Object call() throws Exception {
                        return runNotify();
                    }
                }, executor);
            }
        }
    }
    
    public static void notifyMessageStatus(final String targetId, final String targetKey, final ConversationType conversationType, final int messageId, final int code, final String message) {
        // Each completion callback registered for this message receives the same code and message.
        final Collection<BasicCallback> callbacks = CallbackRegistry.getCompletionCallbacks(targetId, targetKey, messageId);
        if (null != callbacks) {
            final Iterator<BasicCallback> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                dispatchResult(iterator.next(), code, message);
            }
        }
        // Removal runs even when no callbacks were found and only after each delivery has been
        // queued, so a callback hears about one send once; the message handler is then told the
        // send has ended.
        CallbackRegistry.removeCompletionCallbacks(targetId, targetKey, messageId);
        ConversationMessageHandler.onSendFinished(targetId, targetKey, conversationType, messageId);
    }
    
    // Drops the first entries once the set grows beyond the limit
    public static void trimMemberSet(final Set<Long> set, final String key) {
        // With 600 entries, the set is copied in its own iteration order and only entries 300 to
        // 599 are retained, leaving 300; with 501 entries, 201 remain.
        final int dropCount = 300;
        final int maxSize = 500;
        if (maxSize < set.size()) {
            Logger.info(CallbackUtil.strings[1], CallbackUtil.strings[16] + set.size());
            // The copy is needed because retainAll cannot take a view over the set it is
            // modifying.
            final List list = new ArrayList(set);
            set.retainAll(list.subList(dropCount, list.size()));
            // The key prefix picks the store that persists the trimmed set; a key matching neither
            // prefix is trimmed in memory only, and key must not be null.
            if (key.startsWith(CallbackUtil.strings[13])) {
                ConversationDao.save(key);
            }
            else if (key.startsWith(CallbackUtil.strings[14])) {
                BlacklistHandler.save(key);
            }
            Logger.info(CallbackUtil.strings[1], CallbackUtil.strings[15] + set.size());
        }
    }
    
    /**
     * Reads ServerClock under the class lock and logs the value before returning it.
     */
    public static synchronized long getServerTime() {
        final long serverTime = ServerClock.currentTime();
        Logger.info(CallbackUtil.strings[1], CallbackUtil.strings[12] + serverTime);
        return serverTime;
    }
    
    public static long getCorrectedTime() {
        final long serverBase = UserSession.getServerTimeBase();
        final long localBase = UserSession.getLocalTimeBase();
        Logger.info(CallbackUtil.strings[1], CallbackUtil.strings[18] + serverBase + CallbackUtil.strings[17] + localBase);
        // Adds the local time elapsed since the base was recorded to the server base: with server
        // base 1000, local base 400 and local clock 700, the result is 1300.
        return serverBase + (System.currentTimeMillis() - localBase);
    }
    
    /**
     * Fails only when SdkContext.instance is null; s is prefixed to the warning so the log names
     * the calling API.
     */
    public static boolean checkLoggedIn(final String s) {
        if (null == SdkContext.instance) {
            Logger.warn(CallbackUtil.strings[1], s + CallbackUtil.strings[3]);
            return false;
        }
        return true;
    }
    
    public static boolean isInitialized(final String s) {
        // Same check as checkLoggedIn under another name.
        return checkLoggedIn(s);
    }

    public static boolean checkAppKey(final String s) {
        // A current user ID of 0 counts as failure.
        if (0L == UserSession.getCurrentUserId()) {
            Logger.warn(CallbackUtil.strings[1], s + CallbackUtil.strings[10]);
            return false;
        }
        return true;
    }
    
    /**
     * Runs the context check before the user-ID check; the first failure is reported to the
     * callback with 871308 or 871300 and stops further checks.
     */
    public static boolean checkLoginAndKey(final String s, final BasicCallback basicCallback) {
        if (!checkLoggedIn(s)) {
            dispatchResult(basicCallback, 871308, CallbackUtil.strings[6]);
            return false;
        }
        if (!checkAppKey(s)) {
            dispatchResult(basicCallback, 871300, CallbackUtil.strings[5]);
            return false;
        }
        return true;
    }
    
    /**
     * Adds a connection check between the two checks of checkLoginAndKey, reported with 871310, so
     * a missing context wins over a lost connection, which wins over a zero user ID.
     */
    public static boolean checkPreconditions(final String s, final BasicCallback basicCallback) {
        if (!checkLoggedIn(s)) {
            dispatchResult(basicCallback, 871308, CallbackUtil.strings[6]);
            return false;
        }
        if (!UserSession.isConnected()) {
            dispatchResult(basicCallback, 871310, CallbackUtil.strings[4]);
            return false;
        }
        if (!checkAppKey(s)) {
            dispatchResult(basicCallback, 871300, CallbackUtil.strings[5]);
            return false;
        }
        return true;
    }
    
    public static boolean checkNotNull(final String s, final Object... array) {
        // Stops at the first argument that fails, so only that one is logged.
        for (int i = 0; i < array.length; ++i) {
            if (array[i] == null) {
                Logger.warn(CallbackUtil.strings[1], s + CallbackUtil.strings[2]);
                return false;
            }
            // Any Collection argument must also pass checkCollection; other argument types only
            // need to be non-null.
            if (array[i] instanceof Collection && !checkCollection(s, (Collection)array[i])) {
                return false;
            }
        }
        return true;
    }
    
    private static boolean checkCollection(final String s, final Collection... array) {
        for (int i = 0; i < array.length; ++i) {
            // Empty collections fail.
            if (array[i].isEmpty()) {
                Logger.warn(CallbackUtil.strings[1], "" + s + CallbackUtil.strings[19]);
                return false;
            }
            // A collection holding a null element fails without a log entry.
            if (array[i].contains(null)) {
                return false;
            }
            // More than 500 elements fails, so 500 is the largest accepted size.
            if (500 < array[i].size()) {
                Logger.warn(CallbackUtil.strings[1], "" + s + CallbackUtil.strings[20]);
                return false;
            }
        }
        return true;
    }
    
    public static boolean checkNotEmpty(final String s, final String... array) {
        // Calling with no strings at all fails and is logged separately from a bad element.
        if (array.length > 0) {
            for (int i = 0; i <= array.length - 1; ++i) {
                // Null, empty and whitespace-only strings all fail, and the log names the index i
                // of the first bad one.
                if (TextUtils.isEmpty(array[i]) || TextUtils.isEmpty(array[i].trim())) {
                    Logger.warn(CallbackUtil.strings[1], s + CallbackUtil.strings[7] + i + CallbackUtil.strings[9]);
                    return false;
                }
            }
            return true;
        }
        Logger.warn(CallbackUtil.strings[1], s + CallbackUtil.strings[8]);
        return false;
    }
    
    public static List<String> getDisplayNames(final long groupId, final List<Long> list) {
        // The group is loaded even when list is null, before the null check below.
        final GroupInfoImpl group = GroupCache.getInstance().loadGroup(groupId);
        if (list == null || group == null) {
            // With no list or no cached group, names come from the user cache alone; a null list
            // gives an empty result.
            return getUserDisplayNames(list);
        }
        final ArrayList<String> names = new ArrayList<String>();
        final Iterator<Long> iterator = list.iterator();
        while (iterator.hasNext()) {
            final long userId = iterator.next();
            // A group member's display name is preferred over the user's own, so the name shown is
            // the one set within this group.
            final GroupMemberInfo member = group.getMemberById(userId);
            String displayName;
            if (member != null) {
                displayName = member.getDisplayName();
            }
            else {
                final InternalUserInfo user = UserInfoCache.getInstance().getUser(userId);
                if (user == null) {
                    // IDs that are neither members nor in the user cache are skipped, so the
                    // result can be shorter than list and indexes need not line up.
                    continue;
                }
                displayName = user.getDisplayName(true);
            }
            names.add(displayName);
        }
        return names;
    }
    
    private static List<String> getUserDisplayNames(final List<Long> list) {
        final ArrayList<String> names = new ArrayList<String>();
        if (list != null) {
            // Each returned entry is cast to InternalUserInfo, so the cache must hand back that
            // type.
            final Iterator<? extends UserInfo> iterator = UserInfoCache.getInstance().getUsers(list).iterator();
            while (iterator.hasNext()) {
                names.add(((InternalUserInfo) iterator.next()).getDisplayName(true));
            }
        }
        return names;
    }

    /**
     * Sorts newest ctime first; entries with equal ctime fall back to ascending user ID, so the
     * order is stable across loads.
     */
    public static final class BlacklistComparator implements Comparator<JsonModels.BlacklistEntity>
    {
        @Override
        public int compare(final JsonModels.BlacklistEntity blacklistEntity, final JsonModels.BlacklistEntity blacklistEntity2) {
            if (blacklistEntity.ctime > blacklistEntity2.ctime) {
                return -1;
            }
            if (blacklistEntity.ctime < blacklistEntity2.ctime) {
                return 1;
            }
            if (blacklistEntity.userInfo.getUserID() > blacklistEntity2.userInfo.getUserID()) {
                return 1;
            }
            if (blacklistEntity.userInfo.getUserID() < blacklistEntity2.userInfo.getUserID()) {
                return -1;
            }
            return 0;
        }
    }
    
    /**
     * Sorts by ascending create time, oldest first; equal times compare as equal.
     */
    public static final class MessageComparator implements Comparator<Message>
    {
        @Override
        public int compare(final Message message, final Message message2) {
            if (message.getCreateTime() > message2.getCreateTime()) {
                return 1;
            }
            if (message.getCreateTime() < message2.getCreateTime()) {
                return -1;
            }
            return 0;
        }
    }
    
    /**
     * Sorts by descending top time, so pinned announcements with a later top time come first; ties
     * fall back to descending ctime.
     */
    public static final class AnnouncementComparator implements Comparator<GroupAnnouncement>
    {
        @Override
        public int compare(final GroupAnnouncement groupAnnouncement, final GroupAnnouncement groupAnnouncement2) {
            if (groupAnnouncement.getTopTime() > groupAnnouncement2.getTopTime()) {
                return -1;
            }
            if (groupAnnouncement.getTopTime() < groupAnnouncement2.getTopTime()) {
                return 1;
            }
            if (groupAnnouncement.getCtime() > groupAnnouncement2.getCtime()) {
                return -1;
            }
            if (groupAnnouncement.getCtime() < groupAnnouncement2.getCtime()) {
                return 1;
            }
            return 0;
        }
    }
    
    /**
     * Sorts by ascending user ID.
     */
    public static final class UserIdComparator implements Comparator<UserInfo>
    {
        @Override
        public int compare(final UserInfo userInfo, final UserInfo userInfo2) {
            if (userInfo.getUserID() > userInfo2.getUserID()) {
                return 1;
            }
            if (userInfo.getUserID() < userInfo2.getUserID()) {
                return -1;
            }
            return 0;
        }
    }
    
    /**
     * Sorts by ascending join time, then ascending uid; both elements must be GroupMemberDetail or
     * the cast throws ClassCastException.
     */
    public static final class GroupMemberComparator implements Comparator<GroupMemberInfo>
    {
        @Override
        public int compare(final GroupMemberInfo groupMemberInfo, final GroupMemberInfo groupMemberInfo2) {
            if (groupMemberInfo.getJoinGroupTime() > groupMemberInfo2.getJoinGroupTime()) {
                return 1;
            }
            if (groupMemberInfo.getJoinGroupTime() < groupMemberInfo2.getJoinGroupTime()) {
                return -1;
            }
            if (((GroupMemberDetail)groupMemberInfo).getUid() > ((GroupMemberDetail)groupMemberInfo2).getUid()) {
                return 1;
            }
            if (((GroupMemberDetail)groupMemberInfo).getUid() < ((GroupMemberDetail)groupMemberInfo2).getUid()) {
                return -1;
            }
            return 0;
        }
    }
    
    /**
     * Ascending order by value; both arguments are unboxed, so a null element throws
     * NullPointerException.
     */
    public static final class LongComparator implements Comparator<Long>
    {
        @Override
        public int compare(final Long n, final Long n2) {
            if (n > n2) {
                return 1;
            }
            if (n < n2) {
                return -1;
            }
            return 0;
        }
    }
}
