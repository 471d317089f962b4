/*
 * Content of group event notices, read from JSON through its @Expose fields; its getters return
 * the event type and the display-name lists.
 */
package cn.jpush.im.android.api.content;

import com.google.gson.annotations.Expose;

import java.util.List;

import cn.jpush.im.android.api.enums.ContentType;

public class EventNotificationContent extends MessageContent {
    @Expose
    protected long groupID;
    @Expose
    protected long operator;
    @Expose
    protected EventNotificationType eventNotificationType;
    @Expose
    protected List<String> userNames;
    @Expose
    protected List<String> userDisplayNames;
    @Expose
    protected List<String> otherMemberDisplayNames;
    @Expose
    protected boolean isContainsMyself;
    @Expose
    protected String extra;
    @Expose
    protected String custom;

    /**
     * The kinds of group change a notice can report, from member changes to the group being
     * dissolved.
     */
    public enum EventNotificationType {
        group_member_added, group_member_removed, group_member_exit, group_info_updated, group_owner_changed,
        group_keeper_added, group_keeper_removed, group_member_keep_silence, group_member_keep_silence_cancel,
        group_dissolved, group_type_changed, group_max_member_count_changed
    }

    /**
     * Sets the type to eventNotification; fromJson sets the same type again after parsing.
     */
    protected EventNotificationContent() {
        contentType = ContentType.eventNotification;
    }

    public EventNotificationType getEventNotificationType() {
        return eventNotificationType;
    }

    public List<String> getUserDisplayNames() {
        return userDisplayNames;
    }

    public List<String> getOtherMemberDisplayNames() {
        return otherMemberDisplayNames;
    }
}
