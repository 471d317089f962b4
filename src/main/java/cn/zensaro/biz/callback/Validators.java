/*
 * Checks the length of user text in UTF-16 units. Usernames (1 to 128) and announcements (1 to
 * 1000) must not be empty. Names (up to 64) and descriptions (up to 250) may be empty but not
 * null.
 */
package cn.zensaro.biz.callback;

import android.text.TextUtils;

// Limits on what a user may name or write
public final class Validators {
    public static boolean isValidUsername(String username) {
        return !TextUtils.isEmpty(username) && username.length() <= 128;
    }

    public static boolean isValidName(String name) {
        return name != null && name.length() <= 64;
    }

    public static boolean isValidDescription(String description) {
        return description != null && description.length() <= 250;
    }

    public static boolean isValidAnnouncement(String text) {
        return !TextUtils.isEmpty(text) && text.length() <= 1000;
    }
}
