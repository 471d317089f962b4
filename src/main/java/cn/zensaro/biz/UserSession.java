/*
 * Keeps the logged-in user's identity and session values in static volatile fields, so any thread
 * sees the latest write without locking. The many uid getters and setters are aliases of one
 * field. The server and local time bases together let the server time be derived from the local
 * clock. The map of bound users is guarded by its own lock, and the sync key getters return fixed
 * values.
 */
package cn.zensaro.biz;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

// The logged-in user and the state of their session; the uid is 0 while nobody is logged in
public final class UserSession {
    /**
     * Every uid getter below reads this one field, so setUid and setUserId are interchangeable.
     */
    private static volatile long uid;
    private static volatile String username = "";
    private static volatile String password = "";
    private static volatile String appKey = "";
    private static volatile String token = "";
    private static volatile String sdkVersion = "";
    private static volatile int state;
    private static volatile int status;
    /**
     * Starts at -100 until setType is called; getStoredType and getRawType both return it
     * unchanged.
     */
    private static volatile int type = -100;
    private static volatile int noDisturbGlobal;
    private static volatile int notificationFlag;
    /**
     * Both bases start at the same instant, so the derived server time equals the local clock. For
     * example, bases of 1000 and a local time of 1500 give 1000 + (1500 - 1000) = 1500.
     */
    private static volatile long serverTimeBase = System.currentTimeMillis();
    private static volatile long localTimeBase = serverTimeBase;
    /**
     * HashMap is not thread-safe, so bindUser locks on the map itself before writing.
     */
    private static final Map<Long, Long> boundUsers = new HashMap<>();

    /**
     * Reads JMessageApp.appContext, so this returns null until that field is set.
     */
    public static Context getContext() {
        return JMessageApp.appContext;
    }

    public static long getUid() {
        return uid;
    }

    public static long getUserId() {
        return uid;
    }

    public static long getCurrentUid() {
        return uid;
    }

    public static long getCurrentUserId() {
        return uid;
    }

    public static long getMyUid() {
        return uid;
    }

    public static void setUid(long value) {
        uid = value;
    }

    public static void setUserId(long value) {
        uid = value;
    }

    /**
     * Being logged in means only that a uid is set; no connection is checked here.
     */
    public static boolean isLoggedIn() {
        return uid != 0L;
    }

    // the session rides on the cn.jiguang core's connection
    public static boolean isConnected() {
        return isLoggedIn() && cn.jiguang.api.JCoreInterface.getUid() != 0L;
    }

    public static long getSession() {
        return uid;
    }

    public static String getUsername() {
        return username;
    }

    public static void setUsername(String value) {
        username = value;
    }

    public static void setPassword(String value) {
        password = value;
    }

    public static void setAppKey(String value) {
        appKey = value;
    }

    public static void setToken(String value) {
        token = value;
    }

    public static void setSdkVersion(String value) {
        sdkVersion = value;
    }

    public static void setState(int value) {
        state = value;
    }

    public static void setStatus(int value) {
        status = value;
    }

    public static int getStoredType() {
        return type;
    }

    public static int getRawType() {
        return type;
    }

    public static void setType(int value) {
        type = value;
    }

    public static int getNoDisturbGlobal() {
        return noDisturbGlobal;
    }

    public static int getNotificationFlag() {
        return notificationFlag;
    }

    public static long getServerTimeBase() {
        return serverTimeBase;
    }

    public static long getLocalTimeBase() {
        return localTimeBase;
    }

    /**
     * A later call for the same currentUserId replaces the user bound before.
     */
    public static void bindUser(long currentUserId, long userId) {
        synchronized (boundUsers) {
            boundUsers.put(currentUserId, userId);
        }
    }

    // the sync keys of the heartbeat: nothing has been synced yet in this stand-alone session
    public static long getSyncKey(long userId) {
        return 0L;
    }

    public static long getSyncEventKey(long userId) {
        return 0L;
    }

    public static long getSyncReceiptKey(long userId) {
        return 0L;
    }

    /**
     * Fixed at 1, whatever has been synced.
     */
    public static int getSyncVersion() {
        return 1;
    }
}
