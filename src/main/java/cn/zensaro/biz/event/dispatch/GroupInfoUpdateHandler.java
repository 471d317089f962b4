/*
 * Applies a synced group-info update to the local group and posts a matching event message into
 * the group's conversation. onUsersLoaded parses the request payload. A member-limit or group-type
 * change is written straight into GroupCache as an integer. Any other update, an unknown type or a
 * payload that doesn't parse triggers a GetGroupInfoTask refresh instead. The notification is
 * written only if the group's contact flag is 0 or the current user is among the request's member
 * ids.
 */
package cn.zensaro.biz.event.dispatch;

import android.content.ContentValues;

import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.callback.StringHelper;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.conversation2.ContactDbWriter;
import cn.zensaro.biz.conversation3.GroupEventNotification;
import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.request.proto.MessageProto;
import cn.zensaro.common.log.Logger;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.model.Message;

import java.util.List;

/**
 * group info updated
 */
public class GroupInfoUpdateHandler extends BaseUserListHandler {
	private static final String[] STRINGS;
	private static final String TAG = GroupInfoUpdateHandler.class.getSimpleName();

	// decodes the obfuscated string table
	static {
		String[] encoded = {"", "", "", "", "", ""};
		String[] decoded = new String[6];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int round = pos % 5;
				chars[pos] = (char) (chars[pos] ^ (round == 0 ? 53 : round == 1 ? 30 : round == 2 ? 70 : round == 3 ? 9 : 104));
			}
			decoded[index] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

	public GroupInfoUpdateHandler(MessageProto.ContactSyncEntry request) {
		super(request);
	}

	@Override
	protected final void onUsersLoaded(List<String> nicknames) {
		long gid = request.getGroupId();
		// Being in the request's member list overrides a non-zero contact flag in both
		// conversation checks below.
		boolean isCurrentMember = request.getMemberIds().contains(UserSession.getUserId());
		LocalConversation conversation = ConversationManager.getInstance().getOrCreateGroupConversation(gid);
		int flag = ContactDbWriter.getContactFlag(gid, STRINGS[0]);
		String data = "";
		EventNotificationContent.EventNotificationType type = EventNotificationContent.EventNotificationType.group_info_updated;
		// If the payload doesn't parse, data stays empty and the type stays group_info_updated.
		JsonModels.UpdateEntity update = StringHelper.parseUpdateEntity(request.getData().toStringUtf8());
		if (update != null) {
			data = update.result;
			JsonModels.UpdateEntity.Type updateType = JsonModels.UpdateEntity.Type.getTypeFromValue(update.type);
			if (null != updateType) {
				switch (updateType) {
					// Example: data "500" stores 500 in GroupCache, and the notification carries
					// "500". Data "abc" is only logged and the cache is left unchanged, but the
					// notification type is still switched to the member-limit type.
					case group_max_member_count_changed: {
						type = EventNotificationContent.EventNotificationType.group_max_member_count_changed;
						try {
							ContentValues values = new ContentValues();
							values.put(STRINGS[4], Integer.parseInt(data));
							GroupCache.getInstance().updateGroupInfo(gid, values);
						} catch (NumberFormatException e) {
							Logger.error(TAG, STRINGS[2]);
						}
						break;
					}
					case group_type_changed: {
						type = EventNotificationContent.EventNotificationType.group_type_changed;
						try {
							ContentValues values = new ContentValues();
							values.put(STRINGS[3], Integer.parseInt(data));
							GroupCache.getInstance().updateGroupInfo(gid, values);
						} catch (NumberFormatException e) {
							Logger.error(TAG, STRINGS[2]);
						}
						break;
					}
					default: {
						// Any other update kind applies nothing locally, so the full group info is
						// reloaded from the server instead.
						new GetGroupInfoTask(gid, null, false).execute();
						break;
					}
				}

			} else
				new GetGroupInfoTask(gid, null, false).execute();

		} else
			new GetGroupInfoTask(gid, null, false).execute();


		// A member-limit change never falls back to getGroupConversation, so its message appears
		// only if getOrCreateGroupConversation already returned a conversation.
		if (conversation == null && (flag == 0 || isCurrentMember) && type != EventNotificationContent.EventNotificationType.group_max_member_count_changed)
			conversation = ConversationManager.getInstance().getGroupConversation(gid);

		long sender = request.getUserId();
		if (conversation != null && (flag == 0 || isCurrentMember)) {
			GroupEventNotification notif = new GroupEventNotification(gid, sender, type, isCurrentMember, data);
			// The update's raw result string goes into the notification as its data, and the
			// request's send time and ctime are passed with the message.
			Message message = conversation.receiveMessage(notif, "", STRINGS[1], "", request.getSendTime(), request.getCTime(), "");
			MessageNotifier.getInstance().postMessageEvent(0, STRINGS[5], message);
		}
	}
}
