/*
 * Stand-in for ShareSDK (QQ/WeChat sign-in and share): there is no QQ or WeChat app here, so each
 * platform signs in a local account (see Platform.showUser). One Platform is kept per name, so a
 * later getPlatform(name) reads the account that showUser stored.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
