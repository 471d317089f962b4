/* Stand-in for ShareSDK's PlatformDb: the signed-in account's values, by key. */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Account values by key; an unset key gives null.
 */
public class PlatformDb {
    final HashMap<String, String> values = new HashMap<>();

    void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }
}
