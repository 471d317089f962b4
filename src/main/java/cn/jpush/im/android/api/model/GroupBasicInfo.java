/*
 * Base of group info that holds the group type enum and maps between its constants and their int
 * codes.
 */
package cn.jpush.im.android.api.model;

public abstract class GroupBasicInfo {
    public enum Type {
        unknown(0), private_group(1), public_group(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Looks up a code with a linear scan, and any code not listed falls back to unknown:
         * get(2) gives public_group, and get(7) gives unknown.
         */
        public static Type get(int value) {
            for (Type t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return unknown;
        }
    }
}
