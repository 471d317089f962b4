/*
 * Replacement for the Mob core entry point: keeps the context and app key, and exchanges app user
 * ids for Mob user ids (muid) at the chat server's id service (server.mobim stand-in), whose
 * address comes from the settings "mobim.host" and "mobim.http.port".
 */
package com.mob;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobSDK {
	private static Context context;
	private static String appkey;

	public static void init(Context context, String appkey) {
		MobSDK.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
		MobSDK.appkey = appkey;
	}

	public static Context getContext() {
		return context;
	}

	public static String getAppkey() {
		return appkey;
	}

	/** Returns app user id to muid, or null when the id service can't be reached. */
	public static HashMap<String, String> exchangeIds(String[] ids) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appkey", appkey);
		params.put("ids", ids);
		try {
			String url = "http://" + System.getProperty("mobim.host", "127.0.0.1") + ":"
					+ System.getProperty("mobim.http.port", "18780") + "/id/exchange";
			HashMap<String, Object> res = (HashMap<String, Object>) new MobCommunicator(1024, null, null).requestSynchronized(params, url, false);
			HashMap<String, String> muids = new HashMap<String, String>();
			for (Map.Entry<String, Object> e : res.entrySet()) {
				muids.put(e.getKey(), String.valueOf(e.getValue()));
			}
			return muids;
		} catch (Throwable t) {
			return null;
		}
	}
}
