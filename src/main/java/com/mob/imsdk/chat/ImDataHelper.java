/*
 * Converts between server maps and model objects, resolves app user ids to muids, and posts
 * results to callbacks. toUser and toReminder store what they build through ChatDataManager as
 * they go, while toSimpleUser only builds. Id resolution tries the shared idCache, then the local
 * database, then MobSDK.exchangeIds, and writes newly found pairs back into the cache. fetchUser
 * and fetchUserOrGroup hold a common lock while they read local storage, ask the server and read
 * again. notifyError and notifyResult post through UIHandler and ignore a null callback.
 */
package com.mob.imsdk.chat;

import android.content.Intent;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.MobUser;
import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.ApiClient;
import com.mob.imsdk.biz.ErrorReporter;
import com.mob.imsdk.biz.GroupApi;
import com.mob.imsdk.biz.ResultCallback;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMReminder;
import com.mob.imsdk.model.IMUser;
import com.mob.imsdk.storage.ChatDataManager;
import com.mob.tools.utils.ResHelper;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImDataHelper {
	/**
	 * Serialises fetchUser and fetchUserOrGroup, so only one of them asks the server for missing
	 * users at a time.
	 */
	private static Object lock = new Object();
	
	/**
	 * Maps app user ids to muids for resolveId and resolveIds.
	 */
	private static LinkedHashMap<String, String> idCache = new IdCacheMap();
	
	public static IMUser fetchUser(String muid) {
		synchronized (lock) {
			// Reads local storage, and if the user is absent calls findUser with no callback and
			// reads storage again, with at most two lookups before it returns null.
			IMUser user = ChatDataManager.getUserByMuid(muid);
			if (user == null) {
				GroupApi.findUser(muid, null);
				user = ChatDataManager.getUserByMuid(muid);
				if (user == null) {
					GroupApi.findUser(muid, null);
					user = ChatDataManager.getUserByMuid(muid);
				}
			}
			return user;
		}
	}
	
	public static IMUser fetchUserOrGroup(String id, String gid) {
		synchronized (lock) {
			IMUser user = ChatDataManager.getUserByMuid(id);
			if (user == null) {
				IMGroup group = null;
				// The group is converted by toGroup, which stores the owner and every member
				// through toUser, so the wanted user may be in storage afterwards; failures only
				// go to ErrorReporter.
				try {
					group =  GroupManager.toGroup((HashMap<String, Object>)GroupApi.getGroupSync(gid, 3));
				} catch (Throwable t) {
					ErrorReporter.getInstance().d(t);
				}
				
				user = ChatDataManager.getUserByMuid(id);
				// A second group fetch happens only when the first gave no group and the user is
				// still missing.
				if (user == null && group == null) {
					try {
						 GroupManager.toGroup((HashMap<String, Object>)GroupApi.getGroupSync(gid, 3));
					} catch (Throwable t) {
						ErrorReporter.getInstance().d(t);
					}
					
					user = ChatDataManager.getUserByMuid(id);
				}
			}
			return user;
		}
	}
	
	public static String generateRequestId() {
		long timestamp = System.currentTimeMillis();
		// The random factor lies in [1, 10), so randNum runs from 100 to 999; for example
		// Math.random() of 0.5 gives (4.5 + 1) * 100 = 550, appended to the millisecond timestamp.
		int randNum = (int) ((Math.random() * 9 + 1) * 100);
		return timestamp + "" + randNum;
	}
	
	public static String getMuid(HashMap<String, Object> userMap) {
		if (userMap == null) {
			return null;
		}
		return (String)userMap.get("muid");
	}
	
	public static HashMap<String, Object> toUserMap(MobUser user) {
		if (user == null) {
			return null;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The key names match those toUser reads, so a map built here converts back through
		// toUser.
		map.put("appUserId", user.getId());
		map.put("muid", user.getMobUserId());
		map.put("avatar", user.getAvatar());
		map.put("nickname", user.getNickName());
		map.put("appUserMap", user.getExtraInfo());
		return map;
	}

	public static void notifyError(MobIMCallback cb, int code, String desc) {
		if (cb == null) {
			return;
		}
		// The callback runs inside a CallbackErrorTask posted through UIHandler, not by a direct
		// call.
		UIHandler.sendEmptyMessage(0, new CallbackErrorTask(cb, code, desc));
	}

	public static <T> void notifyResult(MobIMCallback<T> cb, T data) {
		if (cb == null) {
			return;
		}
		UIHandler.sendEmptyMessage(0, new CallbackResultTask(cb, data));
	}
	
	public static void sendConnectStatus(ConnectStatusListener listener, int status, int errorCode, String errorMsg) {
		if (listener == null) {
			return;
		}
		// The intent goes straight to listener.onReceive with the SDK context and is not
		// broadcast; reason is added only for a positive code, and json only for a non-empty
		// message.
		Intent intent = new Intent("com.mob.im.intent.CONNECT_STATUS_CHANGED");
		intent.putExtra("status", status);
		if (errorCode > 0) {
			intent.putExtra("reason", errorCode);
		}
		if (!TextUtils.isEmpty(errorMsg)) {
			intent.putExtra("json", errorMsg);
		}
		listener.onReceive(MobSDK.getContext(), intent);
	}
	
	public static void resolveId(final String id, final ResultCallback cb) {
		// Lookup order is cache, then database, then MobSDK.exchangeIds; only a resolved muid is
		// cached, and cb is called directly, with error -3 when every source fails.
		String muid = idCache.get(id);
		if (TextUtils.isEmpty(muid)) {
			HashMap<String, String> idMap = ChatDataManager.getMuidsByIds(new String[]{id});
			if (idMap != null) {
				muid = idMap.get(id);
			}
			if (TextUtils.isEmpty(muid)) {
				HashMap<String, String> result = MobSDK.exchangeIds(new String[]{id});
				if (result != null) {
					muid = result.get(id);
				}
				if (TextUtils.isEmpty(muid)) {
					cb.onError(-3, new Throwable("get ids failed"));
					return;
				}
			}
			idCache.put(id, muid);
		}
		cb.onSuccess(muid);
	}
	
	public static void resolveIds(String[] ids, ResultCallback cb) {
		// 1.check id in cache
		// 	 if not, check id in db
		// 2.if step1 failed, exchange ids via MobSDK
		HashMap<String, String> muids = new HashMap<String, String>();
		boolean notFound = false;
		// Null or empty ids fail at once with -2.
		if (ids != null && ids.length >= 1) {
			// With fewer than 15 ids, each is looked up in the cache first; the ones missing there
			// are collected in list, also put into muids with no value, and queried in the
			// database together.
			if (ids.length < 15) {
				List<String> list = new ArrayList<String>();
				for (String id : ids) {
					String muid = idCache.get(id);
					if (TextUtils.isEmpty(muid)) {
						list.add(id);
					}
					muids.put(id, muid);
				}
				notFound = list.size() > 0;
				if (notFound) {
					HashMap<String, String> muids2 = ChatDataManager.getMuidsByIds(list.toArray(new String[0]));
					// Any non-empty database result counts as found and is cached and merged in.
					// With 15 or more ids the cache is skipped, and any non-null database result
					// is returned.
					if (muids2 != null && muids2.size() > 0) {
						for (Map.Entry<String, String> item : muids2.entrySet()) {
							idCache.put(item.getKey(), item.getValue());
						}
						muids.putAll(muids2);
						notFound = false;
					}
				}
				if (!notFound) {
					cb.onSuccess(muids);
					return;
				}
			} else {
				HashMap<String, String> muids2 = ChatDataManager.getMuidsByIds(ids);
				if (muids2 != null) {
					cb.onSuccess(muids2);
					return;
				}
			}
		} else {
			cb.onError(-2, new Throwable("ids not null"));
			return;
		}
		
		// Last resort: the exchange succeeds only when one muid comes back per id; for example 3
		// ids answered with 2 entries ends in error -3, and nothing is cached.
		HashMap<String, String> returnedIds = MobSDK.exchangeIds(ids);
		if (returnedIds != null && returnedIds.size() == ids.length) {
			
			for (Map.Entry<String, String> item : returnedIds.entrySet()) {
				idCache.put(item.getKey(), item.getValue());
			}
			cb.onSuccess(returnedIds);
		} else {
			cb.onError(-3, new Throwable("get ids failed"));
		}
	}
	
	public static IMUser toUser(HashMap<String, Object> map) {
		if (map == null) {
			return null;
		}
		IMUser user = new IMUser();
		// The user id comes from appUserId, not from id as in toSimpleUser.
		user.setId((String) map.get("appUserId"));
		user.setAvatar((String) map.get("avatar"));
		user.setNickname((String) map.get("nickname"));
		user.setGroupNickname((String) map.get("groupNickname"));
		Object appUserMap = map.get("appUserMap");
		if (appUserMap != null) {
			// appUserMap may come as a JSON string or as a map; an empty parsed object, or any
			// other type, leaves extra unset.
			if (appUserMap instanceof String) {
				HashMap<String, Object> extra = ApiClient.JsonHelper.fromJson((String)appUserMap);
				if (extra != null && !extra.isEmpty()) {
					user.setExtra(extra);
				}
			} else if (appUserMap instanceof HashMap) {
				HashMap<String, Object> extra = (HashMap<String, Object>)appUserMap;
				user.setExtra(extra);
			}
		}

		// Every converted user is stored under both its app user id and its muid.
		ChatDataManager.saveUser(user.getId(), getMuid(map), user);
		return user;
	}

	public static IMUser toSimpleUser(HashMap<String, Object> map) {
		if (map == null) {
			return null;
		}
		// Builds a user without storing it, reading id and extra straight from the map.
		IMUser user = new IMUser();
		user.setId((String) map.get("id"));
		user.setAvatar((String) map.get("avatar"));
		user.setNickname((String) map.get("nickname"));
		user.setGroupNickname((String) map.get("groupNickname"));
		user.setExtra((HashMap<String, Object>) map.get("extra"));
		return user;
	}
	
	public static IMReminder toReminder(HashMap<String, Object> map) {
		// map must not be null, as its fields are read without a check; createAt falls back to the
		// current time, and the reminder is stored.
		IMReminder reminder = new IMReminder();
		reminder.setId(String.valueOf(map.get("id")));
		reminder.setName((String)map.get("name"));
		reminder.setAvatar((String)map.get("avatar"));
		reminder.setCreateTime(ResHelper.forceCast(map.get("createAt"), System.currentTimeMillis()));
		ChatDataManager.saveReminder(reminder);
		return reminder;
	}
}
