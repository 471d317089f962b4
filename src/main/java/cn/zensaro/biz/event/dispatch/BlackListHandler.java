/*
 * Turns a group blacklist sync entry into a GroupBlackListChangedEvent on EventBus2 once the base
 * class has loaded user names, which this handler does not use. The entry's extra value decides
 * whether the targets were added to or removed from the blacklist.
 */
package cn.zensaro.biz.event.dispatch;

import cn.zensaro.common.event.EventBus2;
import cn.zensaro.common.log.Logger;
import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;
import cn.jpush.im.android.api.event.GroupBlackListChangedEvent;

import java.util.ArrayList;
import java.util.List;

public class BlackListHandler extends BaseUserListHandler {

	private static final String logTag = BlackListHandler.class.getSimpleName();

	public BlackListHandler(ContactSyncEntry contactSyncEntry) {
		super(contactSyncEntry);
	}

	@Override
	protected final void onUsersLoaded(List<String> userNames) {
		// A null entity means the extra value was neither 89 nor 90, and then nothing is posted.
		GroupBlackListChangedEvent.ChangeEntity e = this.buildChangeEntity(this.request);
		if (e != null) {
			List<GroupBlackListChangedEvent.ChangeEntity> es = new ArrayList();
			es.add(e);
			GroupBlackListChangedEvent event = new GroupBlackListChangedEvent(this.request.getGid(), es);
			EventBus2.getInstance().post(event);
		}
	}

	public static GroupBlackListChangedEvent.ChangeEntity buildChangeEntity(ContactSyncEntry contactSyncEntry) {
		GroupBlackListChangedEvent.ChangeEntity e = null;
		// The extra field, not the event type, picks the change: 89 maps to
		// users_added_into_blackList and 90 to users_deleted_from_blackList, both carrying the
		// sender, targets and create time; any other value is logged and yields null.
		switch (contactSyncEntry.getExtra()) {
		case 89:
			e = new GroupBlackListChangedEvent.ChangeEntity(contactSyncEntry.getFromUid(), GroupBlackListChangedEvent.ChangeEntity.Type.users_added_into_blackList, contactSyncEntry.getTargetUids(), contactSyncEntry.getCreateTime());
			break;
		case 90:
			e = new GroupBlackListChangedEvent.ChangeEntity(contactSyncEntry.getFromUid(), GroupBlackListChangedEvent.ChangeEntity.Type.users_deleted_from_blackList, contactSyncEntry.getTargetUids(), contactSyncEntry.getCreateTime());
			break;
		default:
			Logger.debug(logTag, "" + contactSyncEntry.getExtra());
		}

		return e;
	}
}
