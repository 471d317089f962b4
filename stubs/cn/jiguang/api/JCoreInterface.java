/*
 * Stand-in for the cn.jiguang core's interface: the app key comes from the system property
 * "jcore.appkey" (as the manifest's meta-data would give it), and the core's own uid is 0 until
 * the core has registered with a push server, which this stand-in never does.
 */
package cn.jiguang.api;

public final class JCoreInterface {
    public static String getAppKey() {
        return System.getProperty("jcore.appkey", "");
    }

    public static long getUid() {
        return 0L;
    }
}
