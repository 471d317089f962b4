/*
 * Plain data holder for one conversation, whose type decides which of the three info fields is
 * meaningful. listConversations sets the id, type, creation time and at most one info object from
 * the server map; the last message, unread count and disturb flag are not set by it. Getters and
 * setters store and return references without copying.
 */
package com.mob.imsdk.model;

import com.mob.tools.proguard.ClassKeeper;

public class IMConversation implements ClassKeeper {
    /**
     * The same numbers as IMMessage.TYPE_REMINDER, TYPE_USER and TYPE_GROUP; IMMessage also
     * defines TYPE_WARN = 5, which has no counterpart here.
     */
    public static final int TYPE_REMINDER = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_GROUP = 3;

    private String id;
    private IMUser otherInfo;
    private IMMessage lastMessage;
    private IMReminder reminderInfo;
    private IMGroup groupInfo;

    /**
     * Primitive fields start at 0 or false and object fields at null until a setter runs.
     */
    private int unreadMsgCount;
    private boolean disturb;
    private int type;
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public IMGroup getGroupInfo() {
        return groupInfo;
    }

    public String getId() {
        return id;
    }

    public IMMessage getLastMessage() {
        return lastMessage;
    }

    public IMUser getOtherInfo() {
        return otherInfo;
    }


    public IMReminder getReminderInfo() {
        return reminderInfo;
    }

    public int getType() {
        return type;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public boolean isDisturb() {
        return disturb;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDisturb(boolean disturb) {
        this.disturb = disturb;
    }

    public void setGroupInfo(IMGroup groupInfo) {
        this.groupInfo = groupInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastMessage(IMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setOtherInfo(IMUser otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setReminderInfo(IMReminder reminderInfo) {
        this.reminderInfo = reminderInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }
}
