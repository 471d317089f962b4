/*
 * Command notice from a sender to a target, with its kind and message text.
 */
package cn.jpush.im.android.api.event;

public class CommandNotificationEvent {
    public enum Type {
        single, group, self;

        public static Type get(int value) {
            // Codes start at 1: 1 is single, 2 group, 3 self; any other value falls back to
            // single.
            return value > 0 && value <= values().length ? values()[value - 1] : single;
        }
    }

    private final long senderUid;
    private final long targetId;
    private final Type type;
    private final String msg;

    public CommandNotificationEvent(long senderUid, long targetId, Type type, String msg) {
        this.senderUid = senderUid;
        this.targetId = targetId;
        this.type = type;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
