package cn.zensaro.biz;

import android.content.Context;

// What JMessageClient.init learns about the app
public final class JMessageApp {
    public static Context appContext;
    public static Context context;
    public static String cacheDir;
    public static float density = 1f;
    public static int imageSizeLimit = 720;
    public static boolean notificationDisabled;
    // the target key of the chat on screen, whose messages raise no notification
    public static String currentChatTarget = "";
    public static String resolverKey = "";
    public static String resolverMode = "";
}
