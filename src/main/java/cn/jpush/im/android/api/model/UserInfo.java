/*
 * Declares what the app can read about a user, plus enums for profile fields and gender. Only
 * setNickname changes a value, and all accessors are left to subclasses.
 */
package cn.jpush.im.android.api.model;

import java.io.File;

// A user as the app sees it
public abstract class UserInfo {
    public enum Field {
        nickname, birthday, signature, gender, region, address, extras, all;

        /**
         * Returns the declared constant name, such as "nickname" or "all", so the string always
         * matches the constant.
         */
        @Override
        public String toString() {
            return name();
        }
    }

    public enum Gender {
        unknown, male, female;

        /**
         * Maps an integer code to a gender by position: 1 gives male and 2 gives female. Null,
         * negative values, and 3 or more give unknown instead of throwing.
         */
        public static Gender get(Integer value) {
            return value == null || value < 0 || value >= values().length ? unknown : values()[value];
        }
    }

    public abstract long getUserID();

    public abstract String getUserName();

    public abstract String getNickname();

    public abstract String getAppKey();

    public abstract String getDisplayName();

    public abstract File getAvatarFile();

    public abstract int getNoDisturb();

    public abstract int getmTime();

    public abstract void setNickname(String nickname);
}
