/*
 * After a contact result, sets the note flag for the sender uid in UserInfoCache only when the
 * entry's extra is 2 and its status is 0; any other entry changes nothing.
 */
package cn.zensaro.biz.event.dispatch;

import cn.zensaro.common.log.Logger;
import cn.zensaro.biz.conversation.UserInfoCache;
import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;

public class SilenceSyncHandler extends ContactSyncTask {

    private static final String logTag = SilenceSyncHandler.class.getSimpleName();

    public SilenceSyncHandler(ContactSyncEntry contactSyncEntry) {
        super(contactSyncEntry);
    }

    @Override
    protected final void onContactResult() {
        if (2 == request.getExtra()
        		&& request.getStatus() == 0) {
            Logger.info(logTag, "");
            UserInfoCache.getInstance().updateNoteFlag(request.getFromUid(), true);
        }
    }
}
