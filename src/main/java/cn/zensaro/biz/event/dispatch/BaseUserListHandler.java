/*
 * Base for sync handlers that need user names before acting: perform gathers the entry's target
 * uids, plus the sender uid when it is nonzero, fetches their names through ContactListRequest,
 * and calls the subclass's onUsersLoaded only if the lookup succeeds. Duplicate detection is keyed
 * on the entry's group id and event id in GroupMemberCache.
 */
package cn.zensaro.biz.event.dispatch;

import cn.zensaro.common.log.Logger;
import cn.zensaro.biz.callback.ContactListRequest;
import cn.zensaro.biz.conversation.GroupMemberCache;
import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseUserListHandler extends EventTask {

    private final static String logTag = "";

    BaseUserListHandler(ContactSyncEntry contactSyncEntry) {
        super(contactSyncEntry);
    }


    @Override
    protected final void perform() {
        // A fresh list keeps the sender append away from the entry's own target list; targets 11
        // and 12 with sender 5 give a lookup of [11, 12, 5].
        List<Long> userIds = new ArrayList<Long>();
        userIds.addAll(request.getTargetUids());
        long roomId = request.getFromUid();

        // the sender's user name is looked up together with the targets
        if (0 != roomId) {
            userIds.add(roomId);
        }

        ContactListRequest.fetchUserNames(userIds, new ContactListRequest.ContactListCallback<String>(false) {

            @Override
            public final void gotResult(int status, String desc, List<String> userNames) {

            	Logger.info(logTag, "" + request.getTargetUids() + "" + userNames + "" + request.getEventType());
            	
                // A nonzero status or a null name list stops here with only a log line, so the
                // subclass never runs for this entry.
                if (0 == status && userNames != null)  {
                    onUsersLoaded(userNames);
                } else {
                    Logger.error(logTag, "");
                }
            }
        });
    }


    @Override
    protected final boolean isProcessed() {
        return GroupMemberCache.getInstance().isMember(request.getGid(), request.getEventId());
    }

    
    @Override
    protected final void recordProcessed() {
        GroupMemberCache.getInstance().addMember(request.getGid(), request.getEventId(), request.getCreateTime());
    }

    protected abstract void onUsersLoaded(List<String> userNames);
}
