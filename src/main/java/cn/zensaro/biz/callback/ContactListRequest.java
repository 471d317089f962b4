/*
 * Resolves user ids to user names and app keys through an in-memory map, filled from updates and
 * from the user table. Unknown users are fetched from the server with GetUserInfoTask before the
 * callback answers. Lookups check memory first, then the database, and a database hit is copied
 * into memory. The fetch methods run again after each successful request until every id resolves,
 * or they report the failure through CallbackUtil. Several public methods only forward to these
 * core ones.
 */
package cn.zensaro.biz.callback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.conversation.UserInfoCache;
import cn.zensaro.biz.conversation2.UserDatabase;
import cn.zensaro.biz.conversation3.UserInfo2;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;

// Maps user ids to user names and app keys, from the users seen so far and the user table;
// users not known here are asked of the server
public final class ContactListRequest {
    /**
     * Maps a uid to {username, appKey}; it is touched only inside synchronized methods, which
     * share the class lock.
     */
    private static final Map<Long, String[]> names = new HashMap<>();

    /**
     * Adapts BasicCallback to a list result: both inherited gotResult forms forward to the
     * three-argument one, passing an empty list when no result is given.
     */
    public abstract static class ContactListCallback<T> extends BasicCallback {
        public ContactListCallback() {
        }

        public ContactListCallback(boolean runInUIThread) {
            super(runInUIThread);
        }

        public abstract void gotResult(int code, String desc, List<T> result);

        @Override
        public void gotResult(int code, String desc) {
            gotResult(code, desc, new ArrayList<T>());
        }

        @Override
        public void gotResult(int code, String desc, Object... result) {
            // Only the first extra argument is used, and it is cast to List<T> without a check.
            gotResult(code, desc, result.length > 0 ? (List<T>) result[0] : new ArrayList<T>());
        }
    }

    public static synchronized void clear() {
        names.clear();
    }

    /**
     * A later update for the same uid replaces the names stored before.
     */
    public static synchronized void onUserUpdated(String username, String appKey, long uid) {
        names.put(uid, new String[]{username, appKey});
    }

    private static synchronized String[] lookup(long uid) {
        String[] entry = names.get(uid);
        if (entry == null) {
            entry = UserDatabase.getUserNameAndAppKey(uid);
            // A row without a username is not cached and counts as unknown, so the next lookup
            // asks the database again.
            if (entry != null && entry[0] != null) {
                names.put(uid, entry);
            } else {
                entry = null;
            }
        }
        return entry;
    }

    public static String toUsername(long uid) {
        String[] entry = lookup(uid);
        return entry == null ? null : entry[0];
    }

    public static String toAppKey(long uid) {
        String[] entry = lookup(uid);
        // An unknown user, or one without a stored app key, gets the app key from JCoreInterface.
        return entry == null || entry[1] == null ? JCoreInterface.getAppKey() : entry[1];
    }

    public static String getAppKey(Long uid) {
        return toAppKey(uid);
    }

    public static String getUserAppKey(long uid) {
        return toAppKey(uid);
    }

    public static String resolveAppKey(Long uid) {
        return toAppKey(uid);
    }

    public static synchronized Long toUserId(String username, String appKey) {
        for (Map.Entry<Long, String[]> e : names.entrySet()) {
            // A null appKey matches any app key. With several matches, the HashMap iteration order
            // decides which uid is returned, and when memory has no match the database is asked.
            if (e.getValue()[0].equals(username) && (appKey == null || appKey.equals(e.getValue()[1]))) {
                return e.getKey();
            }
        }
        return UserDatabase.queryUserIdByKey(username, appKey);
    }

    // the names of the given users; any user not known is fetched first, and the callback waits for it
    public static void fetchUserNames(final List<Long> uids, final ContactListCallback<String> callback) {
        List<Long> unknown = new ArrayList<>();
        for (long uid : uids) {
            if (toUsername(uid) == null) {
                unknown.add(uid);
            }
        }
        // When every name is known, the names come back in the order of uids, duplicates included.
        if (unknown.isEmpty()) {
            List<String> result = new ArrayList<>();
            for (long uid : uids) {
                result.add(toUsername(uid));
            }
            CallbackUtil.dispatchResult(callback, 0, "", result);
            return;
        }
        // Only the first unknown user is requested, and on success the method runs again. For uids
        // [1,2,3] with 2 and 3 unknown, it fetches 2, then 3, then answers [name1, name2, name3].
        new GetUserInfoTask(unknown.get(0), new cn.jpush.im.android.api.callback.GetUserInfoCallback() {
            @Override
            public void gotResult(int code, String desc, UserInfo info) {
                if (code == 0 && info != null) {
                    onUserUpdated(info.getUserName(), info.getAppKey(), info.getUserID());
                    fetchUserNames(uids, callback);
                } else {
                    // Any failure ends the whole fetch with that code and an empty list, even when
                    // other names are known.
                    CallbackUtil.dispatchResult(callback, code, desc, new ArrayList<String>());
                }
            }
        }, false, false, true).execute();
    }

    /**
     * These single-id and list forms all end in fetchUserNames.
     */
    public static void fetchNames(Long uid, ContactListCallback<String> callback) {
        fetchUserNames(Collections.singletonList(uid), callback);
    }

    public static void getUserNames(long uid, ContactListCallback<String> callback) {
        fetchNames(uid, callback);
    }

    public static void fetchContacts(List<Long> uids, ContactListCallback<String> callback) {
        fetchUserNames(uids, callback);
    }

    public static void fetchContacts(long uid, ContactListCallback<String> callback) {
        fetchNames(uid, callback);
    }

    // the users of the given ids, from the cache, then from the server
    public static void fetchUsers(final Collection<Long> uids, final GetUserInfoListCallback callback) {
        List<UserInfo> users = new ArrayList<>();
        for (UserInfo2 user : UserInfoCache.getInstance().getUsers(uids)) {
            users.add(user);
        }
        // When the cache held every user, the list is returned without any request.
        if (users.size() == uids.size()) {
            CallbackUtil.dispatchResult(callback, 0, "", users);
            return;
        }
        // Otherwise the first id missing from the cache is requested. After a successful request
        // the whole check runs again, and a failure reports its code and description without a
        // list.
        for (long uid : uids) {
            if (UserInfoCache.getInstance().getUser(uid) == null) {
                new GetUserInfoTask(uid, new cn.jpush.im.android.api.callback.GetUserInfoCallback() {
                    @Override
                    public void gotResult(int code, String desc, UserInfo info) {
                        if (code == 0) {
                            fetchUsers(uids, callback);
                        } else {
                            CallbackUtil.dispatchResult(callback, code, desc);
                        }
                    }
                }, false, false, true).execute();
                return;
            }
        }
    }

    public static void requestUserInfo(Set<Long> uids, GetUserInfoListCallback callback) {
        fetchUsers(uids, callback);
    }

    public static void requestUserInfo(long uid, GetUserInfoListCallback callback) {
        fetchUsers(Collections.singletonList(uid), callback);
    }

    // a chat room's member ids come only from the server
    public static void send(long chatRoomId, ContactListCallback<Long> callback) {
        // Always answers with code 871104, the text "server unreachable" and an empty list,
        // without making any request.
        CallbackUtil.dispatchResult(callback, 871104, "server unreachable", new ArrayList<Long>());
    }
}
