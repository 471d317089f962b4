/*
 * Replacement for the Mob tools preferences helper: values are kept as JSON in the app's
 * SharedPreferences file named by open(name, version).
 */
package com.mob.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SharePrefrenceHelper {
	private static final Hashon hashon = new Hashon();
	private final Context context;
	private SharedPreferences prefs;

	public SharePrefrenceHelper(Context context) {
		this.context = context;
	}

	public void open(String name, int version) {
		prefs = context.getSharedPreferences(name + "_" + version, Context.MODE_PRIVATE);
	}

	public Object get(String key) {
		String json = prefs.getString(key, null);
		HashMap<String, Object> box = json == null ? null : hashon.fromJson(json);
		return box == null ? null : box.get("v");
	}

	public void put(String key, Object value) {
		HashMap<String, Object> box = new HashMap<String, Object>();
		box.put("v", value);
		prefs.edit().putString(key, hashon.fromHashMap(box)).commit();
	}

	public void putLong(String key, Long value) {
		prefs.edit().putLong(key, value).commit();
	}

	public long getLong(String key) {
		return prefs.getLong(key, 0);
	}

	public void remove(String key) {
		prefs.edit().remove(key).commit();
	}
}
