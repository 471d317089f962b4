/*
 * Holds a chat room event for callers to read: its type, room, event id, operator, target ids and
 * creation time. getTargetsList and getTargets both return the same live list, which starts empty.
 */
package cn.zensaro.biz.request.proto.push;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomNotification {
    private int eventType;
    private long roomId;
    private long eventId;
    private long operator;
    private List<Long> targets = new ArrayList<>();
    private long createTime;

    public int getEventType() {
        return eventType;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getEventId() {
        return eventId;
    }

    public long getOperator() {
        return operator;
    }

    public List<Long> getTargetsList() {
        return targets;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<Long> getTargets() {
        return targets;
    }
}
