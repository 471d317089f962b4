/*
 * reset cancels every notification this app has posted, and does nothing while no app context is
 * set.
 */
package cn.zensaro.biz.notify;

import android.app.NotificationManager;
import android.content.Context;

import cn.zensaro.biz.JMessageApp;

// Clears the chat notifications shown, as on logout
public final class NotifyManager {
    public static void reset() {
        if (JMessageApp.appContext != null) {
            ((NotificationManager) JMessageApp.appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }
}
