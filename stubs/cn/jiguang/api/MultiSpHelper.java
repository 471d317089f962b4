/* Stand-in for the cn.jiguang core's preference helper: reads the core's SharedPreferences file. */
package cn.jiguang.api;

import android.content.Context;

public final class MultiSpHelper {
    private static final String FILE = "cn.jiguang.core";

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
