/*
 * Client platforms; getTypeFromValue maps 1 to android up to 4 to windows, and any other value to
 * unknown.
 */
package cn.jpush.im.android.api.enums;

public enum PlatformType {
    unknown, android, ios, web, windows;

    public static PlatformType getTypeFromValue(int value) {
        return value > 0 && value < values().length ? values()[value] : unknown;
    }
}
