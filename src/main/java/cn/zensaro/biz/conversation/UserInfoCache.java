/*
 * Caches user records in memory, keyed by numeric user id, in front of UserDatabase. Reads check
 * the cache first, and on a miss they load from the database and store the result, so later reads
 * of that id are served from memory. Every update method first issues a database write built from
 * ContentValues, then patches the cached object only if that id is already cached; writes never
 * add new entries. The static methods pass straight through to UserDatabase without touching the
 * cache. All column keys come from static string arrays built when the class is initialized.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.zensaro.biz.callback.ContactListRequest;
import cn.zensaro.biz.conversation2.ConversationWriter;
import cn.zensaro.biz.conversation2.UserDatabase;
import cn.zensaro.biz.conversation3.UserInfo2;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.storage.cache.LruStore;
import cn.zensaro.storage.cache.impl.HashMapCache;
import cn.zensaro.storage.db.DbTransaction;
import cn.zensaro.util.JsonUtil;
import cn.zensaro.util.log.Logger;
import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Process-wide singleton: the constructor is private, so instances come only from getInstance.
 */
public final class UserInfoCache {
	/**
	 * Filled only by getUser, getUsers and their private helpers; emptied by clearCache.
	 */
	private LruStore<Long, UserInfo2> userCache = new HashMapCache<Long, UserInfo2>();
	private static UserInfoCache instance = null;

	private UserInfoCache() {
	}


	/**
	 * Static lookups like this one delegate to UserDatabase and neither read nor fill the user
	 * cache.
	 */
	public static long queryUserId(SQLiteDatabase db, String dbName) {
		return UserDatabase.queryLongColumn(db, dbName);
	}


	/**
	 * Creates the instance on the first call. It is synchronized so that concurrent first calls
	 * cannot create two instances with separate caches.
	 */
	public synchronized static UserInfoCache getInstance() {
		if (instance == null) {
			instance = new UserInfoCache();
		}

		return instance;
	}

	public static long getUserIdByName(String name, String appKey) {
		return UserDatabase.queryUserIdByKey(name, appKey);
	}



	public static String[] getUserTags(long userId) {
		return UserDatabase.getUserNameAndAppKey(userId);
	}



	public static List<UserInfo> getAllUsers() {
		List<UserInfo> userInfos = UserDatabase.loadAllUsers();
		return userInfos;
	}

	/**
	 * Copies each entry whose id and value are both non-null, so ids the database could not
	 * resolve stay uncached; it always returns true.
	 */
	private boolean cacheAll(Map<Long, UserInfo2> userInfos) {
		Iterator<Entry<Long, UserInfo2>> it = userInfos.entrySet().iterator();
		while (it.hasNext()) {
			Entry<Long, UserInfo2> me = it.next();
			if (me.getKey() != null && me.getValue() != null) {
				userCache.put(me.getKey(), me.getValue());
			}
		}

		return true;
	}

	/**
	 * Returns false and caches nothing for null; otherwise stores the user under its own getUserID
	 * value.
	 */
	private boolean cacheUser(UserInfo2 ui) {
		if (ui != null) {
			userCache.put(ui.getUserID(), ui);
			return true;
		} else {
			return false;
		}
	}

	private UserInfo2 getCachedUser(long uid) {
		return userCache.get(uid);
	}

	/**
	 * Cache-first lookup: on a miss the row is loaded from UserDatabase and cached when found. A
	 * missing user returns null and is looked up in the database again on the next call.
	 */
	public final UserInfo2 getUser(long uid) {
		UserInfo2 ui = getCachedUser(uid);
		if (ui == null) {
			ui = UserDatabase.loadUser(uid);
			if (ui != null)
				cacheUser(ui);
		}

		return ui;
	}

	/**
	 * Same lookup as getUser(long), after ContactListRequest.toUserId turns the name and app key
	 * into the id used as the cache key.
	 */
	public final UserInfo2 getUser(String userName, String appKey) {
		long uid = ContactListRequest.toUserId(userName, appKey);
		UserInfo2 ui = getCachedUser(uid);
		if (ui == null) {
			ui = UserDatabase.loadUser(uid);
			if (ui != null)
				cacheUser(ui);
		}
		return ui;
	}

	/**
	 * Returns null for a null collection and an empty list for an empty one. Otherwise it returns
	 * the found users in first-occurrence order of the ids, leaving out unknown ids.
	 */
	public final List<UserInfo2> getUsers(Collection<Long> uids) {
		List<UserInfo2> uis = null;
		if (uids != null) {
			// Insertion-ordered so the result follows the order of uids; a repeated id keeps its
			// first position and yields only one user.
			Map<Long, UserInfo2> resultMap = new LinkedHashMap<Long, UserInfo2>();
			// Collects the ids the cache missed, so the database is queried once for all of them
			// rather than once per id.
			Map<Long, UserInfo2> nullMap = new HashMap<Long, UserInfo2>();

			uis = new ArrayList<UserInfo2>();

			Iterator<Long> it = uids.iterator();
			long uid = 0;
			UserInfo2 ui = null;
			while (it.hasNext()) {
				uid = it.next().longValue();
				ui = getCachedUser(uid);
				resultMap.put(uid, ui);

				if (ui == null) {
					nullMap.put(uid, null);
				}
			}

			// The map is handed to loadUsersById and then read back. Values set there are cached
			// and overwrite the null placeholders in resultMap, while ids still null are skipped
			// by cacheAll.
			if (nullMap.size() > 0) {
				UserDatabase.loadUsersById(nullMap);

				cacheAll(nullMap);

				resultMap.putAll(nullMap);
				// loaded from db.
			}

			uis.addAll(resultMap.values());
			// Drops placeholders for ids found in neither the cache nor the database. Example:
			// uids [5, 7, 5] with only 5 cached gives resultMap {5: u5, 7: null}; if the database
			// has no row for 7, the result is [u5].
			uis.removeAll(Collections.singleton(null));
		} else {
			uis = null;
		}

		return uis;
	}

	/**
	 * Each map key is used as the column name as given. The extras value is stored as JSON and
	 * every other value through String.valueOf, so a null value is written as the text "null". The
	 * cached copy is then patched for the known fields only, and those values must have the cast
	 * types: String, Integer for gender, and a String map for extras. Any other type throws
	 * ClassCastException after the database update was already issued.
	 */
	public final void updateUserInfo(long uid, Map<String, Object> changedFields) {
		ContentValues values = new ContentValues();
		Iterator<Entry<String, Object>> it = changedFields.entrySet()
				.iterator();
		while (it.hasNext()) {
			Entry<String, Object> c = it.next();
			String k;
			String v;
			if (UserInfo.Field.extras.toString().equals(c.getKey())) {
				k = c.getKey();
				v = JsonUtil.toJson(c.getValue());
			} else {
				k = c.getKey();
				v = String.valueOf(c.getValue());
			}

			values.put(k, v);
		}

		UserDatabase.updateUserAsync(values, uid);

		// Keys outside the seven checked fields still reach the database but leave the cached
		// object unchanged.
		UserInfo2 ui = getCachedUser(uid);
		if (ui != null) {
			if (changedFields.containsKey(UserInfo.Field.address.toString()))
				ui.setAddress((String) changedFields.get(UserInfo.Field.address
						.toString()));
			if (changedFields.containsKey(UserInfo.Field.birthday.toString()))
				ui.setBirthday((String) changedFields
						.get(UserInfo.Field.birthday.toString()));

			if (changedFields.containsKey(UserInfo.Field.gender.toString()))
				ui.setGender(UserInfo.Gender.get((Integer) changedFields
						.get(UserInfo.Field.gender.toString())));

			if (changedFields.containsKey(UserInfo.Field.region.toString()))
				ui.setRegion((String) changedFields.get(UserInfo.Field.region
						.toString()));

			if (changedFields.containsKey(UserInfo.Field.nickname.toString()))
				ui.setNickname((String) changedFields.get(UserInfo.Field.nickname
						.toString()));

			if (changedFields.containsKey(UserInfo.Field.signature.toString()))
				ui.setSignature((String) changedFields.get(UserInfo.Field.signature
						.toString()));

			if (changedFields.containsKey(UserInfo.Field.extras.toString()))
				ui.setUserExtras((Map<String, String>) changedFields
						.get(UserInfo.Field.extras.toString()));

		}

	}

	/**
	 * Like the single-field setters below, this queues the database update, mirrors the value into
	 * the cached object if there is one, and always returns true. The result therefore does not
	 * report whether the write succeeded.
	 */
	public final boolean updateFlag(long uid, int flag) {
		ContentValues cv = new ContentValues();
		cv.put(columns[14], flag);
		UserDatabase.updateUserAsync(cv, uid);
		UserInfo2 ui = getCachedUser(uid);
		if (ui != null) {
			ui.setFlag(flag);
		}
		return true;
	}

	public static int getBlacklist(long uid) {
		return UserDatabase.getBlacklist(uid);
	}

	public static int getNoDisturb(long uid) {
		return UserDatabase.getNoDisturb(uid);
	}

	public static int getFriendFlag(long uid) {
		return UserDatabase.getFriendFlag(uid);
	}

	/**
	 * The gender goes to the database as its ordinal in text form, while the cache keeps the enum
	 * value itself.
	 */
	public final boolean updateGender(long uid, UserInfo.Gender gender) {
		String g = String.valueOf(gender.ordinal());
		ContentValues cv = new ContentValues();
		cv.put(columns[16], g);
		UserDatabase.updateUserAsync(cv, uid);

		UserInfo2 ui = getCachedUser(uid);
		if (ui != null) {
			ui.setGender(gender);
		}

		return true;
	}

	public final boolean updateNickname(long uid, String nickname) {
		ContentValues cv = new ContentValues();
		cv.put(columns[10], nickname);
		UserDatabase.updateUserAsync(cv, uid);

		UserInfo2 ui = getCachedUser(uid);
		if (ui != null) {
			ui.setNickname(nickname);
		}

		return true;
	}

	public static String getNoteName(long uid) {
		return UserDatabase.getNoteName(uid);
	}



	public static String getNoteText(long uid) {
		return UserDatabase.getNoteText(uid);
	}

	public final boolean updateStarred(long uid, boolean starred) {
		ContentValues cv = new ContentValues();
		cv.put(columns[3], starred ? 1 : 0);
		UserDatabase.updateUserAsync(cv, uid);

		UserInfo2 ui = getCachedUser(uid);
		if (ui != null) {
			ui.setStarred(starred ? 1 : 0);
		}

		return true;
	}

	/**
	 * Merges into an existing cached entry with all three merge flags false; a user not yet cached
	 * is only written to the database, not added.
	 */
	public final boolean saveUser(UserInfo2 ui) {
		if (ui != null) {
			UserDatabase.saveUserAsync(ui);

			UserInfo2 cached = getCachedUser(ui.getUserID());
			if (cached != null) {
				cached.merge(ui, false, false, false);
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * All four flags go to the database save, but merge receives only updateAppkey, updateMemoName
	 * and updateMemoOthers.
	 */
	public final boolean saveUsers(List<UserInfo2> uis,
			boolean updateUsername, boolean updateAppkey,
			boolean updateMemoName, boolean updateMemoOthers) {

		if (uis != null) {
			UserDatabase.saveUsersInTransaction(uis, updateUsername,
					updateAppkey, updateMemoName, updateMemoOthers);

			for (UserInfo2 ui : uis) {
				UserInfo2 cached = getCachedUser(ui.getUserID());
				if (cached != null) {
					cached.merge(ui, updateAppkey,
							updateMemoName, updateMemoOthers);
				}
			}

			return true;
		} else {
			return false;
		}
	}


	/**
	 * One ContentValues is shared by every id in the batch; the starred state is stored as 1 or 0
	 * in both the database and the cache.
	 */
	public final boolean updateStarredBatch(Collection<Long> uids,
			boolean starred) {
		ContentValues cv = new ContentValues();
		cv.put(columns[3], starred ? 1 : 0);
		UserDatabase.updateUsersAsync(uids, cv);

		Iterator<Long> it = uids.iterator();
		while (it.hasNext()) {
			UserInfo2 ui = getCachedUser(it.next().longValue());
			if (ui != null) {
				ui.setStarred(starred ? 1 : 0);
			}
		}

		return true;
	}

	/**
	 * Returns false for a null map; otherwise it handles all entries inside one
	 * ConversationWriter.runInTransaction callback and returns true. Every entry sets the note
	 * flag to 1, even when its memo is null. The memo name and other text are written only when
	 * non-null, so a null field leaves the stored value as it was.
	 */
	public final boolean updateMemoNames(final Map<Long, JsonModels.ContactInfoEntity> memoMap) {
		if (memoMap == null)
			return false;
		
		ConversationWriter.runInTransaction(new ConversationWriter.TransactionCallback() {
			
			@Override
			public final Object execInTransaction(DbTransaction tx) throws JMessageException {
				Iterator<Entry<Long, JsonModels.ContactInfoEntity>> it = memoMap
						.entrySet().iterator();
				while (it.hasNext()) {
					Entry<Long, JsonModels.ContactInfoEntity> me = it.next();
					long uid = me.getKey();
					JsonModels.ContactInfoEntity memo = me.getValue();
					// Each user's update gets its own values.
					ContentValues cv = new ContentValues();
					cv.put(columns[0], 1);

					if (memo != null && memo.memo_name != null) {
						cv.put(UserInfoCache.memoStrings[2], memo.memo_name);
					}
					if (memo != null && memo.memo_others != null) {
						cv.put(UserInfoCache.memoStrings[0], memo.memo_others);
					}

					UserDatabase.updateUserAsync(cv, uid);
					// The outer instance is reached through UserInfoCache.this because this code
					// runs inside the anonymous callback.
					UserInfo2 ui = UserInfoCache.this.getCachedUser(uid);
					if (ui != null) {
						ui.setNoteFlag(true);

						if (memo != null && memo.memo_name != null) {
							ui.setNotename(memo.memo_name);
						}
						if (memo != null && memo.memo_others != null) {
							ui.setNoteText(memo.memo_others);
						}
					}
					
					// Logs the id together with the values written for it; the log tag and message
					// parts come from memoStrings.
					Logger.log(UserInfoCache.memoStrings[3], new StringBuilder(UserInfoCache.memoStrings[1]).append(uid)
							.append(UserInfoCache.memoStrings[4]).append(cv).toString());
				}
				return null;
			}
		});

		return true;
	}

	public final boolean updateNotename(long uid, String notename) {
		ContentValues cv = new ContentValues();
		cv.put(columns[6], notename);
		UserDatabase.updateUserAsync(cv, uid);

		UserInfo2 ui = getCachedUser(uid);
		if (ui != null) {
			ui.setNotename(notename);
		}

		return true;
	}

	public final boolean updateBlocked(long uid, boolean blocked) {
		ContentValues cv = new ContentValues();
		cv.put(columns[4], blocked ? 1 : 0);
		UserDatabase.updateUserAsync(cv, uid);

		UserInfo2 ui = getCachedUser(uid);
		if (ui != null) {
			ui.setBlocked(blocked ? 1 : 0);
		}
		return true;
	}

	public final boolean updateBlockedBatch(Collection<Long> uids,
			boolean blocked) {
		ContentValues cv = new ContentValues();
		cv.put(columns[4], blocked ? 1 : 0);
		UserDatabase.updateUsersAsync(uids, cv);

		Iterator<Long> it = uids.iterator();
		while (it.hasNext()) {
			UserInfo2 ui = getCachedUser(it.next().longValue());
			if (ui != null) {
				ui.setBlocked(blocked ? 1 : 0);
			}
		}

		return true;
	}

	/**
	 * Clears the note flag, note name and note text for the given ids in both the database and the
	 * cache, writing empty strings rather than null.
	 */
	public final boolean clearNotes(Collection<Long> uids) {
		ContentValues cv = new ContentValues();
		cv.put(columns[0], 0);
		cv.put(columns[6], "");
		cv.put(columns[7], "");

		UserDatabase.updateUsersAsync(uids, cv);

		Iterator<Long> it = uids.iterator();
		while (it.hasNext()) {
			UserInfo2 ui = getCachedUser(it.next().longValue());
			if (ui != null) {
				ui.setNoteFlag(false);
				ui.setNotename("");
				ui.setNoteText("");
			}
		}
		return true;
	}

	/**
	 * Issues one updateRows call instead of per-id updates, then resets every cached entry, so the
	 * cache does not need to know which rows changed.
	 */
	public final boolean resetStarred() {
		ContentValues cv = new ContentValues();
		cv.put(columns[3], 0);
		ConversationWriter.updateRows(columns[1], cv,
				columns[2], null);

		for (UserInfo2 ui : userCache.values()) {
			if (ui != null) {
				ui.setStarred(0);
			}
		}

		return true;
	}

	public final boolean updateNoteText(long uid, String noteText) {
		ContentValues cv = new ContentValues();
		cv.put(columns[7], noteText);
		UserDatabase.updateUserAsync(cv, uid);

		UserInfo2 ui = getCachedUser(uid);
		if (ui != null) {
			ui.setNoteText(noteText);
		}

		return true;
	}

	public final boolean updateNoteFlag(long uid, boolean noteFlag) {
		ContentValues cv = new ContentValues();
		cv.put(columns[0], noteFlag ? 1 : 0);
		UserDatabase.updateUserAsync(cv, uid);

		UserInfo2 ui = getCachedUser(uid);
		if (ui != null) {
			ui.setNoteFlag(noteFlag);
		}

		return true;
	}

	public final boolean resetBlocked() {
		ContentValues cv = new ContentValues();
		cv.put(columns[4], 0);
		ConversationWriter.updateRows(columns[1], cv,
				columns[9], null);

		for (UserInfo2 ui : userCache.values()) {
			if (ui != null) {
				ui.setBlocked(0);
			}
		}

		return true;
	}

	public final boolean updateSignature(long uid, String signature) {
		ContentValues cv = new ContentValues();
		cv.put(columns[17], signature);
		UserDatabase.updateUserAsync(cv, uid);

		UserInfo2 ui = getCachedUser(uid);
		if (ui != null) {
			ui.setSignature(signature);
		}

		return true;
	}

	public final boolean clearAllNotes() {
		ContentValues cv = new ContentValues();
		cv.put(columns[0], 0);
		cv.put(columns[6], "");
		cv.put(columns[7], "");
		ConversationWriter.updateRows(columns[1], cv,
				columns[8], null);

		for (UserInfo2 ui : userCache.values()) {
			if (ui != null) {
				ui.setNoteFlag(false);
				ui.setNotename("");
				ui.setNoteText("");
			}
		}
		return true;
	}

	public final boolean updateAvatar(long uid, String avatarId) {
		ContentValues cv = new ContentValues();
		cv.put(columns[15], avatarId);
		UserDatabase.updateUserAsync(cv, uid);
		UserInfo2 ui = getCachedUser(uid);
		if (ui != null) {
			ui.setAvatar(avatarId);
		}
		return true;
	}

	public final void clearCache() {
		// Only empties memory; database rows are untouched and are loaded again on the next read.
		userCache.clear();
	}

	public final boolean updateRegion(long uid, String region) {
		ContentValues cv = new ContentValues();
		cv.put(columns[11], region);
		UserDatabase.updateUserAsync(cv, uid);
		UserInfo2 ui = getCachedUser(uid);
		if (ui != null)
			ui.setRegion(region);

		return true;
	}

	public final boolean updateAddress(long uid, String address) {
		ContentValues cv = new ContentValues();
		cv.put(columns[13], address);
		UserDatabase.updateUserAsync(cv, uid);
		UserInfo2 ui = getCachedUser(uid);
		if (ui != null)
			ui.setAddress(address);

		return true;
	}

	public final boolean updateBirthday(long uid, String birthday) {
		ContentValues cv = new ContentValues();
		cv.put(columns[5], birthday);
		UserDatabase.updateUserAsync(cv, uid);
		UserInfo2 ui = getCachedUser(uid);
		if (ui != null)
			ui.setBirthday(birthday);

		return true;
	}

	public final boolean updateNoteOthers(long uid, String noteOthers) {
		ContentValues cv = new ContentValues();
		cv.put(columns[12], noteOthers);
		UserDatabase.updateUserAsync(cv, uid);
		UserInfo2 ui = getCachedUser(uid);
		if (ui != null)
			ui.setNoteOthers(noteOthers);

		return true;
	}

	/**
	 * Unlike saveUser, this waits for UserDatabase.saveUserSync and returns its result, or false
	 * for a null user. The cached copy is merged only when the save reports success, so a failed
	 * write leaves the cache unchanged.
	 */
	public final boolean saveUserSync(final UserInfo2 u) {
		boolean done = false;

		if (u != null) {
			done = UserDatabase.saveUserSync(u, true, false, false, false);
			if (done) {
				UserInfo2 cached = getCachedUser(u.getUserID());
				if (cached != null) {
					cached.merge(u, false, false, false);
				}
			}
		}
		return done;
	}

	// Decodes obfuscated strings with a repeating XOR key.
	private static String[] decode(int[] key, String... encoded) {
		// Each string is XORed character by character with the key, and the key repeats. With a
		// five-element key, character index 6 uses key[6 % 5], which is key[1]. Results are
		// interned.
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % key.length]);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}
	
	/**
	 * Column keys referenced by index in the update methods; built once during class
	 * initialization, before any method can run.
	 */
	private static final String[] columns = decode(new int[] {53, 115, 81, 53, 20},
		"", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "");
	
	/**
	 * Keys and log text used only by updateMemoNames.
	 */
	private static final String[] memoStrings = decode(new int[] {58, 82, 111, 72, 52},
		"", "", "", "", "");

}
