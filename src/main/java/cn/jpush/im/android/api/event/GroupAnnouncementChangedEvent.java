/*
 * Event listing the announcement changes in one group, each change an entity with its operator,
 * kind, announcement and time.
 */
package cn.jpush.im.android.api.event;

import java.util.List;

import cn.jpush.im.android.api.model.GroupAnnouncement;

public class GroupAnnouncementChangedEvent {
    private final long groupID;
    private final List<ChangeEntity> changeEntities;

    public GroupAnnouncementChangedEvent(long groupID, List<ChangeEntity> changeEntities) {
        this.groupID = groupID;
        this.changeEntities = changeEntities;
    }

    /**
     * One change: who made it, whether it published, deleted or set an announcement on top, the
     * announcement itself and its time.
     */
    public static class ChangeEntity {
        public enum Type {
            publish_group_annoucement, delete_group_announcement, set_top_announcement
        }

        private final long operatorID;
        private final Type type;
        private final GroupAnnouncement announcement;
        private final long ctime;

        public ChangeEntity(long operatorID, Type type, GroupAnnouncement announcement, long ctime) {
            this.operatorID = operatorID;
            this.type = type;
            this.announcement = announcement;
            this.ctime = ctime;
        }
    }
}
