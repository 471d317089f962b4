/*
 * Records a group ownership transfer and posts a group_owner_changed event message into the
 * group's conversation. The first id in the request's member list becomes the owner in GroupCache,
 * while the request's user id is passed as the notification's sender. The message is written only
 * when the contact flag is 0 or the current user is in that member list; otherwise a warning is
 * logged.
 */
package cn.zensaro.biz.event.dispatch;

import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.conversation2.ContactDbWriter;
import cn.zensaro.biz.conversation3.GroupEventNotification;
import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.request.proto.MessageProto;
import cn.zensaro.common.log.Logger;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.model.Message;

import java.util.List;

/**
 * group owner changed
 */
public class GroupOwnerChangedHandler extends BaseUserListHandler {
    private static final String[] STRINGS;
    private static final String TAG = GroupOwnerChangedHandler.class.getSimpleName();

    // decodes the obfuscated string table
    static {
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[4];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int round = pos % 5;
                chars[pos] = (char) (chars[pos] ^ (round == 0 ? 28 : round == 1 ? 56 : round == 2 ? 86 : round == 3 ? 106 : 31));
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    public GroupOwnerChangedHandler(MessageProto.ContactSyncEntry request) {
        super(request);
    }

    @Override
    protected final void onUsersLoaded(List<String> nicknames) {
        long newOwner = request.getUserId();
        long gid = request.getGroupId();
        long mid = request.getCTime();
        List<Long> owners = request.getMemberIds();
        long sendTime = request.getSendTime();
        long owned;

        // With an empty member list the cached owner is left unchanged, but the checks and the
        // call to create below still run.
        if (!owners.isEmpty()) {
            owned = owners.get(0);
            GroupCache.getInstance().changeOwner(gid, owned);
        }

        // Being listed here overrides a non-zero contact flag in both checks below.
        boolean isCurrentMember = owners.contains(UserSession.getUserId());
        LocalConversation conversation = ConversationManager.getInstance().getOrCreateGroupConversation(gid);
        int flag = ContactDbWriter.getContactFlag(gid, STRINGS[2]);

        if (conversation == null && (flag == 0 || isCurrentMember))
            conversation = ConversationManager.getInstance().getGroupConversation(gid);

        if (conversation != null && (flag == 0 || isCurrentMember)) {
            // The owner list and the loaded nicknames go into the notification, and no member set
            // is passed.
            GroupEventNotification notif = GroupEventNotification.create(gid, newOwner,
                    EventNotificationContent.EventNotificationType.group_owner_changed, owners, nicknames, null);

            // create may return null; then nothing is stored and, unlike the else branch, nothing
            // is logged.
            if (notif != null) {
                Message message = conversation.receiveMessage(notif, "", STRINGS[0], "", sendTime, mid, "");
                MessageNotifier.getInstance().postMessageEvent(0, STRINGS[3], message);
            }

        } else
            Logger.warn(TAG, STRINGS[1]);
    }
}
