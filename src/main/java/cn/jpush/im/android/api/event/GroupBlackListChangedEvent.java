/*
 * Reports changes to one group's blacklist as a group id plus a list of change records. Each
 * record names the operator, whether users were added or removed, which user ids, and when. Both
 * classes only store what their constructors receive.
 */
package cn.jpush.im.android.api.event;

import java.util.List;

public class GroupBlackListChangedEvent {
    private final long groupID;
    private final List<ChangeEntity> changeEntities;

    public GroupBlackListChangedEvent(long groupID, List<ChangeEntity> changeEntities) {
        this.groupID = groupID;
        this.changeEntities = changeEntities;
    }

    /**
     * One blacklist change by one operator. Because the event holds a list of these, one event can
     * carry several additions and removals for the same group.
     */
    public static class ChangeEntity {
        public enum Type {
            users_added_into_blackList, users_deleted_from_blackList
        }

        private final long operatorID;
        private final Type type;
        private final List<Long> userIDs;
        private final long ctime;

        public ChangeEntity(long operatorID, Type type, List<Long> userIDs, long ctime) {
            this.operatorID = operatorID;
            this.type = type;
            this.userIDs = userIDs;
            this.ctime = ctime;
        }
    }
}
