/*
 * Handles group silence changes once the members' user names are loaded. The entry's extra flag
 * sets or clears silence for the target uids in GroupCache. When the group conversation exists or
 * may be created, a silence notification message is then stored in it and announced through
 * MessageNotifier.
 */
package cn.zensaro.biz.event.dispatch;

import cn.zensaro.common.log.Logger;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.conversation2.ContactDbWriter;
import cn.zensaro.biz.conversation3.GroupEventNotification;
import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.model.Message;

import java.util.List;

public class SilenceHandler extends BaseUserListHandler {

    private static final String logTag = SilenceHandler.class.getSimpleName();


    public SilenceHandler(ContactSyncEntry contactSyncEntry) {
        super(contactSyncEntry);
    }

    /**
     * Flag 1 means silenced and 2 means unsilenced; any other value leaves GroupCache untouched
     * and passes a null notification type to GroupEventNotification.create.
     */
    private synchronized void updateSilence(long senderId, long groupId, long serverMsgId, List<Long> toForbidden,
                               List<String> toForbiddenUserNames,
                               long ts, int swithFlag) {
        Boolean isForbiden = null;
        if (swithFlag == 1) {
            isForbiden = true;
        } else if (swithFlag == 2) {
            isForbiden = false;
        }
        if (isForbiden != null) {
            GroupCache.getInstance().updateMemberSilence(groupId, toForbidden, isForbiden);
        }

        // True when the current user is among the targets, which lets the notification through
        // even when the group's stored flag is nonzero.
        boolean isAdded2Group = toForbidden.contains(UserSession.getUid());
        LocalConversation conv = ConversationManager.getInstance().getGroupConversation(groupId);
        int removeFlag = ContactDbWriter.queryFlag(groupId, "");
        // With a zero flag or a targeted current user, a missing conversation is created; with a
        // nonzero flag and the user not targeted, even an existing conversation gets no message,
        // only a debug line.
        if (conv == null && (removeFlag == 0 || isAdded2Group)) {
            conv = ConversationManager.getInstance().createGroupConversation(groupId);
        }

        if (conv != null && (removeFlag == 0 || isAdded2Group)) {

            EventNotificationContent.EventNotificationType type = null;
            if (swithFlag == 1) {
                type = EventNotificationContent.EventNotificationType.group_member_keep_silence;
            } else if (swithFlag == 2) {
                type = EventNotificationContent.EventNotificationType.group_member_keep_silence_cancel;
            }

            GroupEventNotification ret = GroupEventNotification.create(groupId, senderId, 
            	type, toForbidden, toForbiddenUserNames, null);
            if (ret != null) {
            	Message msg = conv.receiveMessage(ret, "", "", "", ts, serverMsgId, "");
                MessageNotifier.getInstance().postMessageEvent(0, "", msg);
            }
        } else {
            Logger.debug(logTag, "");
        }
    }

    @Override
    protected final void onUsersLoaded(List<String> userNames) {
        // The event id serves as the server message id and the create time as the message time;
        // userNames, which may end with the sender's name, are passed as the targets' names.
        updateSilence(request.getFromUid(), request.getGid(), request.getEventId(), request.getTargetUids(), userNames, request.getCreateTime(), request.getExtra());
    }
}
