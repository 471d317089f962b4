/*
 * Reports nickname changes inside one group as a group id and a list of change records. Each
 * record keeps the acting user, the users it applies to, the new nickname and its time, all stored
 * as passed.
 */
package cn.jpush.im.android.api.event;

import java.util.List;

public class GroupMemNicknameChangedEvent {
    private final long groupID;
    private final List<ChangeEntity> changeEntities;

    public GroupMemNicknameChangedEvent(long groupID, List<ChangeEntity> changeEntities) {
        this.groupID = groupID;
        this.changeEntities = changeEntities;
    }

    /**
     * fromUid is the acting user. toUids is a list, so one record can name several members for the
     * same nickname.
     */
    public static class ChangeEntity {
        private final long fromUid;
        private final List<Long> toUids;
        private final String nickname;
        private final long ctime;

        public ChangeEntity(long fromUid, List<Long> toUids, String nickname, long ctime) {
            this.fromUid = fromUid;
            this.toUids = toUids;
            this.nickname = nickname;
            this.ctime = ctime;
        }
    }
}
