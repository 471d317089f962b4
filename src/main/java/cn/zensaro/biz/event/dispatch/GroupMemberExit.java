/*
 * Handles members leaving a group, and a dissolved group when the sender uid is 0. For a normal
 * exit, exitMember removes the targets from GroupCache and applies any new owner parsed from the
 * description. If the current user left, it wipes the local group data. It then stores a
 * group_member_exit notification in the group conversation and posts it through MessageNotifier.
 * For dissolution, local member and group data are cleared and a group_dissolved notification is
 * attempted whatever the flag.
 */
package cn.zensaro.biz.event.dispatch;

import android.content.ContentValues;

import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.callback.StringHelper;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.conversation2.ContactDbWriter;
import cn.zensaro.biz.event.proto.MessageProto;
import cn.zensaro.biz.conversation3.GroupEventNotification;
import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.common.log.Logger;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.model.Message;

import java.util.List;

public class GroupMemberExit extends BaseUserListHandler
{
  private static final String[] STRINGS;
  private static final String TAG = GroupMemberExit.class.getSimpleName();

  // Strings are stored XOR-encoded and decoded once when the class loads.
  static {
    String[] encoded = { "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      int pos = 0;
      do {
        int shift = pos % 5;
        chars[pos] = (char) (chars[pos] ^ (shift == 0 ? 29 : shift == 1 ? 114 : shift == 2 ? 12 : shift == 3 ? 70 : 30));
        pos++;
      } while (pos < chars.length);
      decoded[index] = new String(chars).intern();
    }
    STRINGS = decoded;
  }

  public GroupMemberExit(MessageProto.ContactSyncEntry request) {
    super(request);
  }

  private synchronized void exitMember(long from, long gid, long eid, List<Long> uids, List<String> users, long ctime, String extra) {
    GroupCache.getInstance().removeMembers(gid, uids);

    // A result of 0 means no new owner was parsed, and the owner stays unchanged.
    long tempOwnerUid = StringHelper.parseNewOwner(extra);

    if (tempOwnerUid != 0L) {
      GroupCache.getInstance().changeOwner(gid, tempOwnerUid);
    }
    // The flag is read before the reset below writes 0 to the same column, so the later checks use
    // the value from before this exit.
    boolean isTargetGroup = uids.contains(UserSession.getUserId()); int flag = ContactDbWriter.queryFlag(gid, STRINGS[4]);

    // When the current user is among those leaving, two group columns are set to 0, and member
    // info and group data are cleared.
    if (isTargetGroup) {
      ContentValues values = new ContentValues();
      values.put(STRINGS[4], Integer.valueOf(0));
      values.put(STRINGS[5], Integer.valueOf(0));
      GroupCache.getInstance().updateGroupInfo(gid, values);
      GroupCache.getInstance().updateMembersInfo(gid, null);
      GroupCache.getInstance().clearGroupData(gid);
    }

    LocalConversation conversation = ConversationManager.getInstance().getGroupConversation(gid);

    // A missing conversation is created only when the flag is 0 and the current user did not
    // leave. Example: if the current user left and no conversation exists, none is created and the
    // warning is logged. If one already exists, the notification is added to it.
    if ((conversation == null) && (flag == 0) && (!isTargetGroup)) {
      conversation = ConversationManager.getInstance().createGroupConversation(gid);
    }

    if ((conversation != null) && ((flag == 0) || (isTargetGroup))) {
      GroupEventNotification eventNotification = GroupEventNotification.create(
        gid, from, 
        EventNotificationContent.EventNotificationType.group_member_exit, 
        uids, users, null);

      if (eventNotification != null) {
        Message message = conversation.receiveMessage(eventNotification, "", STRINGS[2], "", ctime, eid, "");

        MessageNotifier.getInstance().postMessageEvent(0, STRINGS[1], message);
      } else {
        return;
      }
    } else {
      Logger.warn(TAG, STRINGS[3]);
    }
  }

  @Override
  protected final void onUsersLoaded(List<String> uids)
  {
    long userId = this.request.getFromUid();

    // a zero sender means the group was dissolved
    if (userId == 0L)
    {
      // from is always 0 in this branch.
      long from = this.request.getFromUid();
      long gid = this.request.getGid();
      long eid = this.request.getEventId();
      long ctime = this.request.getCtime();

      // The conversation is looked up before the group data is cleared.
      LocalConversation conversation = ConversationManager.getInstance().getGroupConversation(gid);

      GroupCache.getInstance().updateMembersInfo(gid, null);
      GroupCache.getInstance().clearGroupData(gid);
      // Here the conversation is created without checking any flag.
      if (conversation == null) {
        conversation = ConversationManager.getInstance().createGroupConversation(gid);
      }
      if (conversation != null) {
        // Built with the constructor rather than create, so no null check is made before it is
        // received.
        GroupEventNotification eventNotification = new GroupEventNotification(
          gid, from, 
          EventNotificationContent.EventNotificationType.group_dissolved, 
          null, null, true, null);
        Message message = conversation.receiveMessage(eventNotification, "", STRINGS[2], "", ctime, eid, "");

        MessageNotifier.getInstance().postMessageEvent(0, STRINGS[1], message);
      } else {
        Logger.warn(TAG, STRINGS[0]);
      }
    }
    else {
      // The description text is passed as extra, and exitMember parses a new owner from it.
      exitMember(this.request.getFromUid(), this.request
        .getGid(), this.request
        .getEventId(), this.request
        .getTargetUidList(), uids, this.request
        .getCtime(), this.request
        .getDescription().toStringUtf8());
    }
  }
}
