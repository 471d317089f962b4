/*
 * Static wrappers that pass tag and message straight to the platform log with no level check, so a
 * plain method and its Always form act alike here.
 */
package cn.zensaro.common.log;

import android.util.Log;

// The slice's logger: every level goes to android.util.Log; the *Always forms are the ones kept in release builds
public class Logger {
    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * The Throwable overloads hand the exception to the platform log, which appends its stack
     * trace to the message.
     */
    public static void debug(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void debugAlways(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void infoAlways(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void warnAlways(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void errorAlways(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * severe and report both write at error level, the same as error.
     */
    public static void severe(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void report(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Logs at error level with the exception's stack trace.
     */
    public static void logException(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }

    /**
     * log writes at debug level, like debug.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
