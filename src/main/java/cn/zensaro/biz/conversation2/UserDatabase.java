/*
 * Stores and reads user profile rows in a local SQLite table. Every string the class needs (table
 * name, column keys, SQL fragments, log tags and messages) comes from two arrays that are built
 * once in static initializers. Writes go through ConversationWriter. Before a save, a count query
 * decides whether to update or insert. Each successful write calls notifyUserChanged, which pushes
 * the new display name, avatar, target info and unread counts to ConversationManager and other
 * listeners. Nearly every entry point first checks CallbackUtil.checkLoggedIn and returns a
 * neutral value (false, null, 0) when no one is logged in.
 */
package cn.zensaro.biz.conversation2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.UnreadCounter;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.callback.ContactListRequest;
import cn.zensaro.biz.callback.StringHelper;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.UserInfoCache;
import cn.zensaro.biz.conversation3.UserInfo2;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.Continuation;
import cn.zensaro.common.task.Task;
import cn.zensaro.storage.db.DbTransaction;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Only static members, so the class is used as a stateless helper; all shared state lives in the
 * two string arrays.
 */
public final class UserDatabase {

    /**
     * Package-visible so other classes in this package can reuse the same keys. Index 1 is used as
     * the table name, and other indices serve as column keys, SQL prefixes and log arguments.
     */
    static final String[] STRINGS;

    /**
     * Used only by saveUsersInTransaction for its log tag and its start and end messages.
     */
    private static final String[] TRANSACTION_STRINGS;

    static {
        // The loop writes slot 0 first, then slot state + 1 each round, and stops after state
        // reaches 41. That fills all 43 slots, 0 through 42, exactly once.
        String[] decoded = new String[43];
        String encoded = "";
        int state = -1;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int pos = 0;
            // XOR every character with a five-step rolling key; the first one is always processed
            do {
                int keyIndex = pos % 5;
                chars[pos] = (char) (chars[pos] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 79 : 35 : 75 : 56 : 114));
                pos++;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
            // Checked after the store, so the final slot (index 42) is written before the loop
            // exits.
            if (state == 41) {
                break;
            }
            encoded = "";
            state++;
            index = state + 1;
        }
        STRINGS = decoded;
    }

    static {
        // Same scheme with a different key and 3 slots; it stops once state is 1, after filling
        // index 2.
        String[] decoded = new String[3];
        String encoded = "";
        int state = -1;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int pos = 0;
            // XOR every character with a five-step rolling key; the first one is always processed
            do {
                int keyIndex = pos % 5;
                chars[pos] = (char) (chars[pos] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 21 : 54 : 85 : 19 : 83));
                pos++;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
            if (state == 1) {
                break;
            }
            encoded = "";
            state++;
            index = state + 1;
        }
        TRANSACTION_STRINGS = decoded;
    }

    /**
     * Builds the row for insert or update. The identity and profile columns are always written.
     * The three flags only decide whether the blacklist, no-disturb and friend/note columns are
     * written, so an update with a flag off leaves that stored column unchanged.
     */
    static ContentValues buildUserValues(final UserInfo2 user,
                                                 final boolean checkBlacklist,
                                                 final boolean checkNoDisturb,
                                                 final boolean isWriteFriend) {
        final ContentValues cv = new ContentValues();

        cv.put(STRINGS[3], user.getUserID());
        cv.put(STRINGS[2], user.getUserName());
        cv.put(STRINGS[16], user.getNickname());
        cv.put(STRINGS[5], user.getSignature());
        cv.put(STRINGS[20], user.getGenderString());
        cv.put(STRINGS[22], user.getBirthdayString());
        cv.put(STRINGS[19], user.getRegion());
        cv.put(STRINGS[7], user.getAvatar());
        cv.put(STRINGS[12], user.getAppKey());
        cv.put(STRINGS[6], user.getStar());
        cv.put(STRINGS[14], user.getAddress());
        cv.put(STRINGS[4], user.getmTime());
        cv.put(STRINGS[21], user.getExtrasString());
        if (checkBlacklist) {
            cv.put(STRINGS[13], user.getBlacklist());
        }
        if (checkNoDisturb) {
            cv.put(STRINGS[15], user.getNoDisturb());
        }
        if (isWriteFriend) {
            // Stored as 1 or 0; readUser treats only 1 as a friend.
            cv.put(STRINGS[11], user.isFriend() ? 1 : 0);
            cv.put(STRINGS[9], user.getNotename());
            cv.put(STRINGS[8], user.getNoteText());
        }
        return cv;
    }

    /**
     * Updates the row whose user-ID column matches userId. On success it notifies listeners using
     * the cached UserInfo2 for that ID, which may be null, in which case notifyUserChanged does
     * nothing.
     */
    public static Task<Boolean> updateUserAsync(final ContentValues values, long userId) {
        if (!CallbackUtil.checkLoggedIn(STRINGS[23])) {
            return Task.forResult(Boolean.FALSE);
        }
        // The where clause is built from the ID column alone, and the ID is bound as its string
        // form through selectionArgs.
        return ConversationWriter.updateAsync(STRINGS[1], values, StringHelper.joinWords(new String[] { STRINGS[3] }), new String[] { String.valueOf(userId) })
                 .continueWith(new Continuation() {
                          public final Object then(Task task) throws Exception {
                              boolean updated = ((Boolean)task.getResult()).booleanValue();
                              if (updated)
                                  UserDatabase.notifyUserChanged(UserInfoCache.getInstance().getUser(userId), values);
                              return Boolean.valueOf(updated);
                          }
                      });
    }

    /**
     * Async upsert: a count query keyed on user name plus app key decides between update and
     * insert, and the returned task resolves to whether a row was written.
     */
    public static Task<Boolean> saveUserAsync(final UserInfo2 user) {
        if (user == null) {
            Logger.report(STRINGS[17], STRINGS[29]);
            return Task.forResult(Boolean.FALSE);
        }

        // Runs before any lookup, so the in-memory gender enum agrees with the gender string
        // whatever path follows.
        UserDatabase.fillGender(user);
        final String userName = user.getUserName();
        final String appKey = user.getAppKey();
        Task existsTask;
        // When not logged in the existence check resolves false, so the chain falls through to the
        // insert path rather than ending early.
        if (!CallbackUtil.checkLoggedIn(STRINGS[28])) {
            existsTask = Task.forResult(Boolean.FALSE);
        } else {
            StringBuilder builder = new StringBuilder(STRINGS[30]);
            String where = StringHelper.joinWords(new String[] { STRINGS[2], STRINGS[12] });
            // STRINGS[30] is a query prefix and the where clause is appended to it;
            // hasPositiveCount then reads its count column to decide whether a row exists.
            existsTask = ConversationWriter.rawQueryAsync(builder.append(where).toString(), new String[] { userName, appKey })
                    .continueWith(new Continuation()
                    {
                        public final Object then(Task task) throws Exception {
                            return Boolean.valueOf(hasPositiveCount((Cursor) task.getResult()));
                        }
                    });
        }
        // update an existing row, otherwise insert a new one
        return existsTask.continueWithTask(new Continuation()
                {
                      public final Object then(Task task) throws Exception {
                          if (((Boolean)task.getResult()).booleanValue())
                          {
                              // Updates with notification on, but with all three flags off, so the
                              // blacklist, no-disturb and friend/note columns of an existing row
                              // are kept.
                              return updateUserInfoAsync(user, true, false, false, false);
                          }
                          // The insert always writes every column. A positive row ID counts as
                          // success; insertUserAsync has already notified listeners by then.
                          return insertUserAsync(user).continueWith(new Continuation()
                          {
                              public final Object then(Task insertTask) throws Exception {
                                  return Boolean.valueOf(((Long)insertTask.getResult()).longValue() > 0L);
                              }
                          });
                      }
                  });
    }

    /**
     * Batch update of one set of values across several user IDs. It returns false at once for a
     * null or empty collection, without touching the database.
     */
    public static Task<Boolean> updateUsersAsync(final Collection<Long> userIds, final ContentValues contentValues) {
        if (!CallbackUtil.checkLoggedIn(STRINGS[23]))
            return Task.forResult(Boolean.FALSE);
        if ((userIds == null) || (userIds.isEmpty()))
            return Task.forResult(Boolean.FALSE);
        // The ID list goes straight into the clause, so the update passes null selection args.
        String whereClause = StringHelper.joinIds(STRINGS[3], userIds);
        return ConversationWriter.updateAsync(STRINGS[1], contentValues, whereClause, null)
                .continueWith(new Continuation()
                {
                  public final Object then(Task result) throws Exception {
                      // One notification per ID, each resolved through UserInfoCache; IDs with no
                      // cached user are skipped inside notifyUserChanged.
                      if (((Boolean)result.getResult()).booleanValue())
                          for (Long userId : userIds)UserDatabase
                                  .notifyUserChanged(UserInfoCache.getInstance()
                                                             .getUser(userId.longValue()), contentValues);
                      return result.getResult();
                  }
                });
    }

    /**
     * Saves every user synchronously inside one ConversationWriter transaction. Each per-user
     * boolean result is ignored, and the task result is null.
     */
    public static Task<Void> saveUsersInTransaction(final List<UserInfo2> users,
                                                          final boolean notifyListeners, final boolean checkBlacklist,
                                                          final boolean checkNoDisturb, final boolean isWriteFriend) {
        return ConversationWriter.runInTransaction(new ConversationWriter.TransactionTask()
                                             {
                                               public final Object execInTransaction(DbTransaction transaction)
                                                       throws JMessageException {
                                                   Logger.info(TRANSACTION_STRINGS[1], TRANSACTION_STRINGS[2]);
                                                   for (UserInfo2 user : users) {
                                                       // Unlike single inserts elsewhere, this path passes
                                                       // the caller's flags, which apply only when the row
                                                       // already exists; a new row is still written in
                                                       // full.
                                                       saveUserSync(user, notifyListeners, checkBlacklist, checkNoDisturb, isWriteFriend);
                                                   }
                                                   Logger.info(TRANSACTION_STRINGS[1], TRANSACTION_STRINGS[0]);
                                                   return null;
                                               }
                                             });
    }

    /**
     * Returns null when not logged in or when no row matches. The selection is built before the
     * login check, but nothing is queried until it passes.
     */
    public static UserInfo2 loadUser(long userId) {
        String selection = StringHelper.joinWords(new String[] { STRINGS[3] });
        String[] selectionArgs = { String.valueOf(userId) };
        if (!CallbackUtil.checkLoggedIn(STRINGS[28]))
            return null;

        Cursor cursor = ConversationWriter.query(STRINGS[1], null, selection, selectionArgs, null, null);
        // If several rows share the ID, the last one read wins.
        return UserDatabase.readLastUser(cursor);
    }

    /**
     * Returns null when not logged in, otherwise a list that may be empty but is never null.
     * STRINGS[40] is passed as the selection with no arguments.
     */
    public static List<UserInfo> loadAllUsers() {
        if (!CallbackUtil.checkLoggedIn(STRINGS[41]))
            return null;

        Cursor cursor = ConversationWriter.query(STRINGS[1], null, STRINGS[40], null, null, null);
        List<UserInfo> list = UserDatabase.readUserList(cursor);
        return list;
    }

    /**
     * Fills the caller's map in place, keyed by user ID. Entries whose ID has no row keep whatever
     * value the caller put there.
     */
    public static void loadUsersById(final Map<Long, UserInfo2> userMap) {
        if (!CallbackUtil.checkLoggedIn(STRINGS[38]))
            return;

        Set<Long> idSet = userMap.keySet();
        String ids = StringHelper.joinIds(STRINGS[3], idSet);
        String sql = null;
        // An empty ID clause, as from an empty map, logs twice and returns without running a
        // query.
        if (TextUtils.isEmpty(ids)) {
            Logger.info(STRINGS[17], STRINGS[36]);
        } else {
            sql = STRINGS[39] + ids;
        }
        if (sql == null) {
            Logger.warn(STRINGS[17], STRINGS[37]);
            return;
        }
        // The SQL is a fixed prefix plus the ID clause, run with no bound arguments.
        readUsersInto(ConversationWriter.rawQuery(sql, null), userMap);
    }

    /**
     * Synchronous counterpart of saveUserAsync, used per user by saveUsersInTransaction. It
     * returns true only when a row was updated or inserted.
     */
    public static boolean saveUserSync(UserInfo2 user, boolean notifyListeners, boolean checkBlacklist,
                                             boolean checkNoDisturb, boolean isWriteFriend) {
        if (user == null) {
            Logger.report(STRINGS[17], STRINGS[42]);
            return false;
        }
        UserDatabase.fillGender(user);
        String userName = user.getUserName();
        String appKey = user.getAppKey();
        boolean exists;
        // As in the async path, a missing login makes exists false and sends the call to the
        // insert branch.
        if (!CallbackUtil.checkLoggedIn(STRINGS[28])) {
            exists = false;
        } else {
            StringBuilder sb = new StringBuilder(STRINGS[30]);
            String where = StringHelper.joinWords(new String[] { STRINGS[2], STRINGS[12] });
            exists = hasPositiveCount(ConversationWriter.rawQuery(sb.append(where).toString(), new String[] { userName, appKey }));
        }

        if (exists) {
            // The user null check repeats the one above and cannot fail here. The login check runs
            // again, so the update is skipped if the session ended after the lookup.
            if (CallbackUtil.checkLoggedIn(STRINGS[23]) && user != null) {
                ContentValues cv = buildUserValues(user, checkBlacklist, checkNoDisturb, isWriteFriend);
                boolean result = ConversationWriter.update(
                        STRINGS[1], cv, StringHelper.joinWords(new String[] { STRINGS[2], STRINGS[12] }),
                        new String[] { user.getUserName(), user.getAppKey() });
                // Listeners hear about updates only when notifyListeners is set.
                if ((result) && (notifyListeners)) {
                    notifyUserChanged(user, cv);
                }
                return result;
            }
            return false;
        }

        // New rows ignore the caller's flags and write every column. CONFLICT_IGNORE makes a clash
        // with an existing row return a non-positive result instead of throwing. Inserts notify
        // regardless of notifyListeners.
        ContentValues cv = buildUserValues(user, true, true, true);
        long result = ConversationWriter.insertWithOnConflict(STRINGS[1], cv, SQLiteDatabase.CONFLICT_IGNORE);
        if (result > 0L) {
            notifyUserChanged(user, cv);
        }
        return result > 0L;

    }

    /**
     * Maps the cursor's current row to a UserInfo2. The caller must have moved the cursor onto a
     * row; every column read here must exist in the result or getColumnIndex returns -1.
     */
    private static UserInfo2 readUser(Cursor cursor) {
        if (cursor == null)
            return null;
        UserInfo2 user = new UserInfo2();
        user.setUserID(cursor.getLong(cursor.getColumnIndex(STRINGS[3])));

        user.setUserName(cursor.getString(cursor.getColumnIndex(STRINGS[2])));

        user.setNickname(cursor.getString(cursor.getColumnIndex(STRINGS[16])));

        user.setNotename(cursor.getString(cursor.getColumnIndex(STRINGS[9])));

        user.setNoteText(cursor.getString(cursor.getColumnIndex(STRINGS[8])));

        user.setSignature(cursor.getString(cursor.getColumnIndex(STRINGS[5])));

        user.setBirthdayString(cursor.getString(cursor.getColumnIndex(STRINGS[22])));

        user.setRegion(cursor.getString(cursor.getColumnIndex(STRINGS[19])));

        user.setAddress(cursor.getString(cursor.getColumnIndex(STRINGS[14])));

        user.setStar(cursor.getInt(cursor.getColumnIndex(STRINGS[6])));

        user.setBlacklist(cursor.getInt(cursor.getColumnIndex(STRINGS[13])));

        user.setNoDisturb(cursor.getInt(cursor.getColumnIndex(STRINGS[15])));

        String gender = cursor.getString(cursor.getColumnIndex(STRINGS[20]));
        // Only an exact 1 means friend; any other stored value reads as false.
        user.setFriend(cursor.getInt(cursor.getColumnIndex(STRINGS[11])) == 1);
        user.setExtrasString(cursor.getString(cursor.getColumnIndex(STRINGS[21])));
        user.setGenderString(gender);
        // Called after setGenderString so the enum follows the string just read.
        fillGender(user);
        user.setAvatar(cursor.getString(cursor.getColumnIndex(STRINGS[7])));
        user.setmTime(cursor.getInt(cursor.getColumnIndex(STRINGS[4])));
        String appKey = cursor.getString(cursor.getColumnIndex(STRINGS[12]));
        // An empty app key includes SQL NULL, since getString returns null for it.
        if (TextUtils.isEmpty(appKey)) {
            // rows without an app key get the current one, in memory and in the table
            user.setAppKey(JCoreInterface.getAppKey());
            String userName = user.getUserName();
            // The backfill write is async and its result is not awaited, so the returned user can
            // hold the new key before the table does. Without a login or a user name, only the
            // in-memory key changes.
            if (CallbackUtil.checkLoggedIn(STRINGS[10])) {
                if (userName != null) {
                    ContentValues cv = new ContentValues();
                    cv.put(STRINGS[12], JCoreInterface.getAppKey());
                    ConversationWriter.updateAsync(STRINGS[1], cv,
                            StringHelper.joinWords(new String[] { STRINGS[2] }), new String[] { userName });
                    return user;
                }
                Logger.error(STRINGS[17], STRINGS[18]);
            }
            Task.forResult(Boolean.FALSE);
        } else {
            user.setAppKey(appKey);
        }
        return user;
    }

    /**
     * Looks up an ID by user name on the given database handle instead of through
     * ConversationWriter. It returns the first matching row's ID, or 0 when not logged in or
     * nothing matches.
     */
    public static long queryLongColumn(SQLiteDatabase database, String value)
    {
        if (!CallbackUtil.checkLoggedIn(STRINGS[0])) {
            return 0L;
        }
        String selection = StringHelper.joinWords(new String[] { STRINGS[2] });
        Cursor cursor = database.query(STRINGS[1], new String[] { STRINGS[3] }, selection,
                new String[] { value }, null, null, null);
        long result = 0L;
        // Both branches close the cursor; a null cursor yields 0 without error.
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToNext())
                    result = cursor.getLong(cursor.getColumnIndex(STRINGS[3]));
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Reads one text column of the first matching row. STRINGS[26] is appended to complete the
     * selection after the column name passed as selection. It yields an empty string when no row
     * matches.
     */
    private static String queryStringField(String selection, String[] selectionArgs, String columnName) {
        Cursor cursor = ConversationWriter.query(STRINGS[1],
                new String[] { columnName }, selection + STRINGS[26], selectionArgs, null, null);
        return getStringColumn(cursor, columnName);
    }

    /**
     * Integer twin of queryStringField, with the same selection suffix; it yields 0 when no row
     * matches.
     */
    private static int queryIntField(String selection, String[] selectionArgs, String columnName) {
        Cursor cursor = ConversationWriter.query(STRINGS[1],
                new String[] { columnName }, selection + STRINGS[26], selectionArgs, null, null);
        return queryIntColumn(cursor, columnName);
    }

    /**
     * Propagates a saved user to the conversation layer. The note name from the written values is
     * preferred as the title; otherwise the nickname is used, but only when no stored note name
     * would override it.
     */
    private static void notifyUserChanged(UserInfo2 user, ContentValues contentValues) {
        if (user == null) {
            return;
        }
        String userName = user.getUserName();
        String appKey = user.getAppKey();
        long userId = user.getUserID();
        String nickName = contentValues.getAsString(STRINGS[16]);
        String noteName = contentValues.getAsString(STRINGS[9]);
        boolean mutex = false;
        // the conversation title prefers the note name, then the nickname
        if (TextUtils.isEmpty(noteName)) {
            if (!TextUtils.isEmpty(nickName)) {
                // A new nickname becomes the title only if the stored note name is empty. Example:
                // values carry nick "nick1", the stored note is empty, so the title becomes
                // "nick1". If the stored note were "n2", both names are cleared and the title is
                // left alone.
                String oldNoteName = queryStringField(STRINGS[3],
                        new String[] { String.valueOf(userId) }, STRINGS[9]);

                if (TextUtils.isEmpty(oldNoteName)) {
                    Logger.info(STRINGS[17], STRINGS[33]);
                    mutex = true;
                } else {
                    nickName = null;
                }
                noteName = nickName;
            } else if (noteName != null) {
                // Reached when the note name key was written as present but empty and no nickname
                // came in: the title falls back to the stored nickname, if there is one.
                noteName = queryStringField(STRINGS[3], new String[] { String.valueOf(userId) }, STRINGS[16]);

                if (!TextUtils.isEmpty(noteName)) {
                    Logger.info(STRINGS[17], STRINGS[34]);
                    mutex = true;
                } else {
                    noteName = null;
                }
            } else {
                // Neither name is in the values, so the title is not touched.
                noteName = null;
            }
        } else {
            Logger.info(STRINGS[17], STRINGS[32]);
            mutex = true;
        }
        // updateDisplayName runs only when one of the branches above picked a title.
        if (mutex) {
            Logger.info(STRINGS[17], STRINGS[31] + noteName);
            ConversationManager.getInstance().updateDisplayName(ConversationType.single, userName, appKey, noteName);
        }
        // Set only when an avatar file is present; the absolute path is stored as the single
        // conversation's extra.
        if (user.getAvatarFile() != null) {
            Logger.info(STRINGS[17], STRINGS[35] + user.getAvatarFile());
            ConversationManager.getInstance().updateConversationExtra(
                    ConversationType.single, userName, appKey, user.getAvatarFile().getAbsolutePath());
        }

        // Always called, with the raw values written, so target info follows every saved column
        // and not just the names.
        ConversationManager.getInstance().updateTargetInfo(userName, appKey, contentValues);

        // Only a write that touched the no-disturb column triggers an unread refresh.
        if (contentValues.containsKey(STRINGS[15])) {
            UnreadCounter.refresh();
        }
        ContactListRequest.onUserUpdated(userName, appKey, userId);
    }

    /**
     * Returns null when not logged in; otherwise a two-slot array of user name then app key, both
     * null if the ID has no row.
     */
    public static String[] getUserNameAndAppKey(long userId) {
        if (!CallbackUtil.checkLoggedIn(STRINGS[24])) {
            return null;
        }
        String[] selectionArgs = { String.valueOf(userId) };
        Cursor cursor = ConversationWriter.query(STRINGS[1], new String[] { STRINGS[2], STRINGS[12]
        }, StringHelper.joinWords(new String[] { STRINGS[3] }), selectionArgs, null, null);

        return readUserNameAndAppKey(cursor);
    }

    /**
     * Reverse lookup from user name plus app key to ID; 0 means not logged in or not found.
     */
    public static long queryUserIdByKey(String userName, String apKey) {
        if (!CallbackUtil.checkLoggedIn(STRINGS[27])) {
            return 0L;
        }

        String selection = StringHelper.joinWords(new String[] { STRINGS[2], STRINGS[12] });

        String[] selectionArgs = { userName, apKey };

        Cursor cursor = ConversationWriter.query(STRINGS[1],
                new String[] { STRINGS[3] }, selection, selectionArgs, null, null);
        return readUserId(cursor);
    }

    /**
     * Unlike the methods above, these five getters do no login check of their own. Absent rows
     * yield an empty string or 0.
     */
    public static String getNoteName(long userId) {
        return queryStringField(STRINGS[3], new String[] { String.valueOf(userId) }, STRINGS[9]);
    }

    public static String getNoteText(long userId) {
        return queryStringField(STRINGS[3], new String[] { String.valueOf(userId) }, STRINGS[8]);
    }

    public static int getNoDisturb(long userId) {
        return queryIntField(STRINGS[3], new String[] { String.valueOf(userId) }, STRINGS[15]);
    }

    public static int getBlacklist(long userId) {
        return queryIntField(STRINGS[3], new String[] { String.valueOf(userId) }, STRINGS[13]);
    }

    public static int getFriendFlag(long userId) {
        return queryIntField(STRINGS[3], new String[] { String.valueOf(userId) }, STRINGS[11]);
    }

    /**
     * Drains the cursor and keeps only the last row read; it returns null for a null or empty
     * cursor.
     */
    private static UserInfo2 readLastUser(Cursor cursor) {
        UserInfo2 user = null;
        if ((cursor != null) && (cursor.getCount() > 0)) {
            try {
                while (cursor.moveToNext()) {
                    user = readUser(cursor);
                }
            }
            finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return user;
    }

    /**
     * One UserInfo2 per row, in cursor order. The cursor is always closed before returning.
     */
    private static List<UserInfo> readUserList(Cursor cursor) {
        List<UserInfo> userList = new ArrayList();
        if ((cursor != null) && (cursor.getCount() > 0)) {
            try {
                while (cursor.moveToNext()) {
                    userList.add(readUser(cursor));
                }
            }
            finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return userList;
    }

    /**
     * Later rows with the same ID replace earlier ones in the map.
     */
    private static void readUsersInto(Cursor cursor, Map<Long, UserInfo2> userMap) {
        if ((cursor != null) && (cursor.getCount() > 0)) {
            try {
                while (cursor.moveToNext()) {
                    UserInfo2 user = UserDatabase.readUser(cursor);
                    userMap.put(user.getUserID(), user);
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        userMap.values();
    }

    /**
     * The branches are tried in order and only the first match sets the enum; a string matching
     * none leaves the gender unchanged. A null gender string throws here, so callers need a
     * non-null value.
     */
    private static void fillGender(UserInfo2 user) {
        String gender = user.getGenderString();
        if (gender.equals(""))
            user.setGender(UserInfo.Gender.unknown);
        else if (gender.equals(""))
            user.setGender(UserInfo.Gender.male);
        else if (gender.equals(""))
            user.setGender(UserInfo.Gender.female);
    }

    /**
     * Reads the named column from the first row only. The default is an empty string, so callers
     * cannot tell a missing row from an empty value.
     */
    private static String getStringColumn(Cursor cursor, String columnName) {
        String result = "";
        if ((cursor != null) && (cursor.getCount() > 0)) {
            try {
                if (cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex(columnName));
                }
            }
            finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Same first-row rule as getStringColumn, with 0 as the default; a stored SQL NULL also reads
     * as 0.
     */
    private static int queryIntColumn(Cursor cursor, String columnName) {
        int resultValue = 0;
        if ((cursor != null) && (cursor.getCount() > 0)) {
            try {
                if (cursor.moveToNext()) {
                    resultValue = cursor.getInt(cursor.getColumnIndex(columnName));
                }
            }
            finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return resultValue;
    }

    /**
     * The array is always created, so a missing row gives two null slots rather than a null array.
     */
    private static String[] readUserNameAndAppKey(Cursor cursor) {
        String[] userNameAndAppKey = new String[2];
        if ((cursor != null) && (cursor.getCount() > 0)) {
            try {
                if (cursor.moveToNext()) {
                    userNameAndAppKey[0] = cursor.getString(cursor.getColumnIndex(STRINGS[2]));
                    userNameAndAppKey[1] = cursor.getString(cursor.getColumnIndex(STRINGS[12]));
                }
            }
            finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return userNameAndAppKey;
    }

    /**
     * Reads the user-ID column of the first row, 0 when absent.
     */
    private static long readUserId(Cursor cursor) {
        long result = 0L;
        if ((cursor != null) && (cursor.getCount() > 0)) {
            try {
                if (cursor.moveToNext()) {
                    result = cursor.getLong(cursor.getColumnIndex(STRINGS[3]));
                }
            }
            finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Reads the count column STRINGS[25] from the count query. If several rows come back, the last
     * one's value decides; no row means false.
     */
    private static boolean hasPositiveCount(Cursor cursor) {
        int count;
        if ((cursor != null) && (cursor.getCount() > 0)) {
            count = 0;
            try {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex(STRINGS[25]));
                }
            }
            finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
            count = 0;
        }
        return count > 0;
    }

    /**
     * Inserts every column and notifies listeners only when the returned row ID is positive.
     */
    private static Task insertUserAsync(final UserInfo2 user) {
        final ContentValues values = buildUserValues(user, true, true, true);
        return ConversationWriter.insertAsync(STRINGS[1], values).continueWithTask(new Continuation()
        {
            public final Object then(Task task) throws Exception {
                if (((Long)task.getResult()).longValue() > 0L) {
                    notifyUserChanged(user, values);
                }
                // Returns the insert task itself, so the chained result stays the Long row ID that
                // saveUserAsync checks.
                return task;
            }
        });
    }

    /**
     * Async update keyed on user name plus app key. It resolves to false without querying when not
     * logged in or when the user is null.
     */
    private static Task updateUserInfoAsync(final UserInfo2 user, final boolean notifyListeners,
                                            boolean checkBlacklist, boolean checkNoDisturb, boolean isWriteFriend) {
        if (CallbackUtil.checkLoggedIn(STRINGS[23]) && user != null) {
            final ContentValues values = buildUserValues(user, checkBlacklist, checkNoDisturb, isWriteFriend);
            return ConversationWriter.updateAsync(STRINGS[1], values,
                    StringHelper.joinWords(new String[] { STRINGS[2], STRINGS[12] }),
                    new String[] { user.getUserName(), user.getAppKey() })
                    .continueWith(new Continuation()
                    {
                        public final Object then(Task task) throws Exception {
                            boolean updated = ((Boolean)task.getResult()).booleanValue();
                            // Listeners hear only about an update that changed a row, and only
                            // when notifyListeners is set.
                            if (updated && notifyListeners) {
                                notifyUserChanged(user, values);
                            }
                            return Boolean.valueOf(updated);
                        }
                    });
        }
        return Task.forResult(Boolean.FALSE);
    }

}
