/*
 * Notice of an admin or blacklist change in a chat room, naming the operator, the affected ids and
 * the time.
 */
package cn.jpush.im.android.api.event;

import java.util.List;

public class ChatRoomNotificationEvent {
    /**
     * Additions and removals of chat room admins and of blacklist entries.
     */
    public enum Type {
        add_chatroom_admin, del_chatroom_admin, add_chatroom_blacklist, del_chatroom_blacklist
    }

    private final long roomID;
    private final Type type;
    private final long eventID;
    private final long operator;
    private final List<Long> targets;
    private final long ctime;

    public ChatRoomNotificationEvent(long roomID, Type type, long eventID, long operator, List<Long> targets, long ctime) {
        this.roomID = roomID;
        this.type = type;
        this.eventID = eventID;
        this.operator = operator;
        this.targets = targets;
        this.ctime = ctime;
    }

    public Type getType() {
        return type;
    }
}
