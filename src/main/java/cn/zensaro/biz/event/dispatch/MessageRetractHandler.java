/*
 * Turns a retracted message into a retract prompt inside its local conversation. perform chooses
 * whose user record keys the conversation: normally the sender, but the first target uid when the
 * current user is the sender. If that user is not in UserInfoCache, it is fetched asynchronously
 * and retractMessage runs from the callback; otherwise retractMessage runs at once. retractMessage
 * picks a single or group conversation and rewrites the message content. It then posts a
 * MessageRetractEvent, refreshes the notification and last-message summary when the message is the
 * latest, and records the server message id.
 */
package cn.zensaro.biz.event.dispatch;

import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.UserInfoCache;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.biz.conversation3.UserInfo2;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;
import cn.zensaro.common.event.EventBus2;
import cn.zensaro.common.log.Logger;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.List;

public class MessageRetractHandler extends EventTask {
    /**
     * Holds the simple class name; assigned only at the end of the static block, together with
     * strings.
     */
    private static final String tag;
    /**
     * Six log and prompt texts built by the static block; index 2 is appended to the sender's
     * display name and index 3 is the whole prompt for the current user's own retraction.
     */
    private static final String[] strings;

    public MessageRetractHandler(ContactSyncEntry contactSyncEntry) {
        super(contactSyncEntry);
    }

    @Override
    protected final void perform() {
        long uid = request.getFromUid();
        // Starts as the sender. Example: sender 100, current user 100, targets [200] gives
        // targetUid 200; sender 300 with current user 100 keeps 300. A null or empty target list
        // also keeps the sender.
        long targetUid = uid;
        if (uid == UserSession.getCurrentUid()) {
            List<Long> targetIds = request.getTargetUidList();
            if (targetIds != null && !targetIds.isEmpty()) {
                targetUid = targetIds.get(0);
            }
        }
        // May be null; declared final so the anonymous callback below can read it.
        final UserInfo2 fromUser = UserInfoCache.getInstance().getUser(uid);
        UserInfo2 targetUser = UserInfoCache.getInstance().getUser(targetUid);
        if (targetUser == null) {
            Logger.debug(tag, strings[0]);
            // the target user is not cached yet, fetch it before retracting
            new GetUserInfoTask(targetUid, new GetUserInfoCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage, UserInfo info) {
                    // Only response code 0 continues; any other code ends the retraction here with
                    // nothing more than the earlier debug log.
                    if (responseCode == 0) {
                        // The fetched info is cast to UserInfo2 and also stands in for the sender
                        // when the sender was not cached.
                        retractMessage(fromUser != null ? fromUser : (UserInfo2) info, (UserInfo2) info);
                    }
                }
            }, false, false, true).execute();
        } else {
            // Both users came from the cache here, though fromUser may still be null.
            retractMessage(fromUser, targetUser);
        }
    }

    /**
     * A group id of 0 selects the single conversation keyed by the target's user name and app key;
     * any other id selects the group conversation. Both lookups may create the conversation. A
     * null result logs an error and returns before the server message id is recorded.
     */
    final void retractMessage(UserInfo2 fromUser, UserInfo2 targetUser) {
        LocalConversation conversation;
        long groupID = request.getGroupId();
        long serverMsgId = request.getMsgId();
        if (groupID == 0) {
            conversation = ConversationManager.getInstance().getOrCreateSingleConversation(targetUser.getUserName(), targetUser.getAppKey());
        } else {
            conversation = ConversationManager.getInstance().getOrCreateGroupConversation(groupID);
        }

        if (conversation == null) {
            Logger.error(tag, strings[5]);
            return;
        }

        // Looked up by server message id; a null result skips the rewrite but still records the id
        // below.
        ChatMessage chatMessage = (ChatMessage) conversation.getMessage(serverMsgId);
        if (chatMessage != null) {
            String prompt;
            long currentUid = UserSession.getCurrentUid();
            // fromUser is dereferenced only on this branch. Someone else's retraction gets their
            // display name plus strings[2]; the current user's own retraction gets strings[3].
            if (currentUid != request.getFromUid()) {
                prompt = fromUser.getDisplayName(true) + strings[2];
            } else {
                prompt = strings[3];
            }
            PromptContent content = new PromptContent(prompt, PromptContent.PromptType.message_retract);
            Logger.info(tag, strings[1] + content.getPromptText());
            // The content is replaced before the event is posted, so subscribers read the prompt
            // rather than the old body.
            conversation.updateMessageContent(chatMessage, content);

            EventBus2.getInstance().post(new MessageRetractEvent(conversation, chatMessage));

            // Only a retraction of the newest message refreshes the notification and the
            // conversation's last-message summary. Retracting an older message leaves the preview
            // unchanged.
            if (serverMsgId == conversation.getLatestMessage().getServerMessageId()) {
                MessageNotifier.getInstance().notifyMessage(chatMessage);
                ConversationManager.getInstance().updateLastMessage(conversation.getType(), conversation.getTargetId(), conversation.getTargetAppKey(), chatMessage);
            }
        } else {
            Logger.info(tag, strings[4]);
        }

        // Runs whether or not the message was found locally, using the entry's creation time.
        conversation.addServerMessageId(serverMsgId, request.getCtime());
    }

    // XOR-decodes the string table
    static {
        String[] decoded = new String[6];
        String encoded = "";
        // stage -1 falls to the default branch and fills slot 0. Stages 0 to 4 then fill slots 1
        // to 5, and stage 4 publishes the array to strings, sets tag and leaves through the
        // labelled break.
        int stage = -1;
        int slot = 0;
        decoding:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int decodeNext;
            if (length <= 1) {
                decodeNext = 1;
            } else {
                decodeNext = 0;
            }
            while (true) {
                if (decodeNext != 0) {
                    int keyIndex = position;
                    while (true) {
                        char original = chars[position];
                        int keySlot = keyIndex % 5;
                        // Each char is XORed with one of five constants, chosen by its index
                        // modulo 5; one char is handled per pass.
                        chars[position] = (char) (original ^ (keySlot != 0 ? keySlot != 1 ? keySlot != 2 ? keySlot != 3 ? 82 : 33 : 93 : 4 : 77));
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = keyIndex;
                    decodeNext = 0;
                    continue;
                }
                // When position reaches the end of the buffer, the text is interned and stored in
                // the current slot.
                if (length <= position) {
                    String value = new String(chars).intern();
                    switch (stage) {
                        case 0:
                            decoded[slot] = value;
                            encoded = "";
                            stage = 1;
                            slot = 2;
                            break;
                        case 1:
                            decoded[slot] = value;
                            encoded = "";
                            stage = 2;
                            slot = 3;
                            break;
                        case 2:
                            decoded[slot] = value;
                            encoded = "";
                            stage = 3;
                            slot = 4;
                            break;
                        case 3:
                            decoded[slot] = value;
                            slot = 5;
                            encoded = "";
                            stage = 4;
                            break;
                        case 4:
                            decoded[slot] = value;
                            strings = decoded;
                            tag = MessageRetractHandler.class.getSimpleName();
                            break decoding;
                        default:
                            decoded[slot] = value;
                            encoded = "";
                            stage = 0;
                            slot = 1;
                            break;
                    }
                    break;
                }
                decodeNext = 1;
            }
        }
    }
}
