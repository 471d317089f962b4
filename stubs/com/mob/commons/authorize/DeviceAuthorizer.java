/*
 * Replacement for the Mob commons device authorizer: the device id (duid) is a random id made on
 * first use and kept in the app's preferences.
 */
package com.mob.commons.authorize;

import android.content.SharedPreferences;

import com.mob.MobSDK;
import com.mob.commons.MOBIM;

import java.util.UUID;

public class DeviceAuthorizer {
	public static synchronized String authorize(MOBIM product) {
		SharedPreferences sp = MobSDK.getContext().getSharedPreferences("mob_commons", 0);
		String duid = sp.getString("duid", null);
		if (duid == null) {
			duid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("duid", duid).apply();
		}
		return duid;
	}
}
