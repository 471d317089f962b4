/*
 * Keeps the user map and the last message time in the preferences file "IM_SDK", opened by the
 * synchronized ensureOpen. Every accessor calls ensureOpen first. Passing null to setUser removes
 * the stored user.
 */
package com.mob.imsdk.biz;

import com.mob.MobSDK;
import com.mob.tools.utils.SharePrefrenceHelper;

import java.util.HashMap;

public class UserCache {
	private static SharePrefrenceHelper prefs;
	public static HashMap<String, Object> getUser() {
		ensureOpen();
		return (HashMap<String, Object>) prefs.get("USER");
	}
	public static void setLastMsgTime(long time) {
		ensureOpen();
		prefs.putLong("lastMsgCT", time);
	}
	public static void setUser(HashMap<String, Object> user) {
		ensureOpen();
		if(user==null){
			prefs.remove("USER");
		}else {
			prefs.put("USER", user);
		}
	}
	public static long getLastMsgTime() {
		ensureOpen();
		return prefs.getLong("lastMsgCT");
	}
	private synchronized static void ensureOpen() {
		if (prefs == null) {
			prefs = new SharePrefrenceHelper(MobSDK.getContext());
			prefs.open("IM_SDK", 1);
		}
	}
}
