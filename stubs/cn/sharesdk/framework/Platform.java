/*
 * Stand-in for ShareSDK's Platform: showUser signs in the local account of this platform. Its user
 * id comes from the system property "sharesdk.<name>.uid", else from an id made once and kept in
 * the app's SharedPreferences ("sharesdk"); nickname and avatar url come from "sharesdk.<name>.name"
 * (default "<name>用户") and "sharesdk.<name>.icon" (default: the backend's placeholder image, at
 * the app's base url, "wg.url" or the string resource wg_url). The listener hears on the main thread.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** There is no client app to hand the sign-in to, so the setting changes nothing. */
    public void SSOSetting(boolean disable) {
    }

    public void removeAccount(boolean removeCookie) {
        db = new PlatformDb();
    }

    public void showUser(String account) {
        String key = "sharesdk." + name;
        String uid = System.getProperty(key + ".uid");
        if (uid == null) {
            SharedPreferences prefs = MobSDK.getContext().getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
            uid = prefs.getString(key + ".uid", null);
            if (uid == null) {
                uid = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(key + ".uid", uid).apply();
            }
        }
        db.put("userID", uid);
        db.put("nickname", System.getProperty(key + ".name", name + "用户"));
        Context context = MobSDK.getContext();
        String base = System.getProperty("wg.url", context.getString(context.getResources().getIdentifier("wg_url", "string", context.getPackageName())));
        db.put("icon", System.getProperty(key + ".icon", base + "img/c/6699cc.png"));
        complete(listener, ACTION_USER_INFOR, new HashMap<String, Object>(db.values));
    }

    /** Tells the listener, on the main thread, that the action is done. */
    public void complete(final PlatformActionListener listener, final int action, final HashMap<String, Object> res) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, action, res);
                }
            }
        });
    }
}
