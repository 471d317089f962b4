/*
 * Stand-in for the Umeng analytics SDK (an analytics service that can't be had here): it records
 * the events and the signed-in account in the log and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, "event " + eventId + " " + map);
    }

    public static void onProfileSignIn(String id) {
        Log.i(TAG, "sign in " + id);
    }

    public static void onProfileSignIn(String provider, String id) {
        Log.i(TAG, "sign in " + provider + " " + id);
    }

    public static void onProfileSignOff() {
        Log.i(TAG, "sign off");
    }
}
