/*
 * Adds short-named static methods over the common logger, each passing tag and message to the
 * platform log at the matching level; ww writes at warn, like w.
 */
package cn.zensaro.log;

import android.util.Log;

public class Logger extends cn.zensaro.common.log.Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void ww(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
