/*
 * Chooses the handler for one contact sync entry by its event type, passing the same entry to
 * whichever handler it builds. Every branch assigns a handler, so the result is never null: types
 * without a case are logged and get a FallbackEventHandler.
 */
package cn.zensaro.biz.event.dispatch;

import cn.zensaro.common.log.Logger;
import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;

public class EventHandlerFactory {

    private static final String logTag = EventHandlerFactory.class.getSimpleName();


    public static EventTask createHandler(ContactSyncEntry contactSyncEntry) {
        EventTask handler;
        // Each listed event type gets its own handler class, for example 65 goes to SilenceHandler
        // and 5 to SilenceSyncHandler; a new type needs its own case here or it falls through to
        // the default.
        switch (contactSyncEntry.getEventType()) {
        case 1:
            handler = new LogoutHandler(contactSyncEntry);
            break;
        case 2:
            handler = new PasswordChangeHandler(contactSyncEntry);
            break;
        case 5:
            handler = new SilenceSyncHandler(contactSyncEntry);
            break;
        case 6:
            handler = new ContactCacheReset(contactSyncEntry);
            break;
        case 7:
            handler = new GroupEventHandler(contactSyncEntry);
            break;
        case 8:
            handler = new NoOpEvent(contactSyncEntry);
            break;
        case 9:
            handler = new GroupMemberExit(contactSyncEntry);
            break;
        case 10:
            handler = new GroupJoinApprovalHandler(contactSyncEntry);
            break;
        case 11:
            handler = new GroupMemberRemove(contactSyncEntry);
            break;
        case 12:
            handler = new GroupInfoUpdateHandler(contactSyncEntry);
            break;
        case 37:
            handler = new GroupMemberEventHandler(contactSyncEntry);
            break;
        case 38:
            handler = new GroupAdminHandler(contactSyncEntry);
            break;
        case 39:
            handler = new GroupOwnerHandler(contactSyncEntry);
            break;

        case 40:
            handler = new RoomEventHandler(contactSyncEntry);
            break;

        case 55:
            handler = new MessageRetractHandler(contactSyncEntry);
            break;

        case 65:
            handler = new SilenceHandler(contactSyncEntry);
            break;

        case 80:
            handler = new GroupKeeperChange(contactSyncEntry);
            break;

        case 82:
            handler = new GroupOwnerChangedHandler(contactSyncEntry);
            break;

        case 85:
            handler = new NicknameHandler(contactSyncEntry);
            break;

        case 86:
        	handler = new PublishAnnouncementHandler(contactSyncEntry);
        	break;

        case 87:
        	handler = new GroupAnnouncementDelete(contactSyncEntry);
        	break;

        case 88:
        	handler = new SetTopAnnouncementHandler(contactSyncEntry);
        	break;
            
        // Event type 89 covers both blacklist additions and removals; BlackListHandler tells them
        // apart by the entry's extra value.
        case 89:
        	handler = new BlackListHandler(contactSyncEntry);
        	break;

        // An unlisted type, say 3, is logged as an error but still gets a handler, so the entry is
        // not dropped here.
        default:
            Logger.error(logTag, "" + contactSyncEntry.getEventType());
            handler = new FallbackEventHandler(contactSyncEntry);
        }

        return handler;
    }
}
