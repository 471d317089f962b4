/*
 * Applies a group-keeper grant or revocation. The request's extra value picks the new role of the
 * target uids in GroupCache. Then a group_keeper_added or group_keeper_removed notification is
 * stored in the group conversation and announced through MessageNotifier. onUsersLoaded forwards
 * the request fields and the loaded user names to updateKeeper.
 */
package cn.zensaro.biz.event.dispatch;

import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.conversation2.ContactDbWriter;
import cn.zensaro.biz.event.proto.MessageProto;
import cn.zensaro.biz.conversation3.GroupEventNotification;
import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.common.log.Logger;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.Message;

import java.util.List;

public class GroupKeeperChange extends BaseUserListHandler
{
  private static final String[] STRINGS;
  private static final String TAG = GroupKeeperChange.class.getSimpleName();

  // Strings are stored XOR-encoded and decoded once when the class loads.
  static {
    String[] encoded = { "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      int pos = 0;
      do {
        int shift = pos % 5;
        chars[pos] = (char) (chars[pos] ^ (shift == 0 ? 99 : shift == 1 ? 61 : shift == 2 ? 45 : shift == 3 ? 115 : 90));
        pos++;
      } while (pos < chars.length);
      decoded[index] = new String(chars).intern();
    }
    STRINGS = decoded;
  }

  public GroupKeeperChange(MessageProto.ContactSyncEntry request) {
    super(request);
  }

  /**
   * synchronized locks only this instance. A state of 1 makes the targets keepers and 2 makes them
   * plain members. Any other value changes no role and leaves the notification type null.
   */
  private synchronized void updateKeeper(long from, long gid, long eid, List<Long> uids, List<String> users, long ctime, int state) {
    if (state == 1)
      GroupCache.getInstance().updateMemberRole(gid, uids, GroupMemberInfo.Type.group_keeper.getValue());
    else if (state == 2) {
      GroupCache.getInstance().updateMemberRole(gid, uids, GroupMemberInfo.Type.group_member.getValue());
    }

    // True when the current session user is among the targets; that forces a conversation and
    // notification even when the flag is nonzero.
    boolean isTargetGroup = uids.contains(UserSession.getUserId());

    LocalConversation conversation = ConversationManager.getInstance().getGroupConversation(gid);

    int flag = ContactDbWriter.queryFlag(gid, STRINGS[1]);

    // Example: with flag 1, targets [5, 7] and current user 7, a missing conversation is created.
    // With current user 9 instead, none is created and the warning below is logged.
    if ((conversation == null) && ((flag == 0) || (isTargetGroup))) {
      conversation = ConversationManager.getInstance().createGroupConversation(gid);
    }

    // The same condition as above guards the notification, so a conversation that already exists
    // still gets nothing when the flag is nonzero and the current user is not a target.
    if ((conversation != null) && ((flag == 0) || (isTargetGroup))) {
      EventNotificationContent.EventNotificationType type = null;
      if (state == 1)
        type = EventNotificationContent.EventNotificationType.group_keeper_added;
      else if (state == 2) {
        type = EventNotificationContent.EventNotificationType.group_keeper_removed;
      }

      GroupEventNotification eventNotification = GroupEventNotification.create(gid, from, type, uids, users, null);

      if (eventNotification != null) {
        Message message = conversation.receiveMessage(eventNotification, "", STRINGS[3], "", ctime, eid, "");

        MessageNotifier.getInstance().postMessageEvent(0, STRINGS[0], message);
      } else {
        // When the notification can't be built, the method returns without logging.
        return;
      }
    } else {
      Logger.warn(TAG, STRINGS[2]);
    }
  }

  @Override
  protected final void onUsersLoaded(List<String> uids)
  {
    updateKeeper(this.request.getFromUid(), this.request
      .getGid(), this.request
      .getEventId(), this.request
      .getTargetUidList(), uids, this.request
      .getCtime(), this.request
      .getExtra());
  }
}
