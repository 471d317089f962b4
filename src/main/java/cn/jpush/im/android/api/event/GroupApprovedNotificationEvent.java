/*
 * Carries the outcome of a group join approval as an immutable value: the approval flag, the
 * approval event id, the group id, the approving user and the approved user ids. The static helper
 * turns a synced contact entry into one such event and posts it on the default EventBus2, so
 * subscribers receive it without touching the protocol type.
 */
package cn.jpush.im.android.api.event;

import java.util.List;

import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;
import cn.zensaro.reflect.EventBus2;

public class GroupApprovedNotificationEvent {
    private final boolean isAgreed;
    private final long approvalEventID;
    private final long gid;
    private final long operator;
    private final List<Long> approvedUids;

    public GroupApprovedNotificationEvent(boolean isAgreed, long approvalEventID, long gid, long operator, List<Long> approvedUids) {
        this.isAgreed = isAgreed;
        this.approvalEventID = approvalEventID;
        this.gid = gid;
        this.operator = operator;
        this.approvedUids = approvedUids;
    }

    // an event that adds members to a group tells the app that their join was approved
    public static void processAndSendGroupApprovedEvent(ContactSyncEntry entry) {
        // The flag is fixed at true on this path. The entry's sender uid becomes the operator, and
        // its member id list is stored as the approved users without being copied.
        EventBus2.getDefault().post(new GroupApprovedNotificationEvent(true, entry.getEventId(), entry.getGroupId(),
                entry.getFromUid(), entry.getMemberIds()));
    }
}
