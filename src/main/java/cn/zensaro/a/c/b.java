package cn.zensaro.a.c;

import android.util.Log;

public class b extends cn.zensaro.common.log.Logger {
    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void h(String tag, String msg) {
        Log.w(tag, msg);
    }
}
