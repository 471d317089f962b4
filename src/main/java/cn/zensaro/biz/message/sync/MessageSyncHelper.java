/*
 * Turns message records from the server's sync and roaming data into local ChatMessage objects and
 * stores them in conversations. Every path runs through parseMessage, which reads the JSON body,
 * checks it, fills in defaults, and sets direction-dependent state. Batch roaming sync goes
 * through buildMessageList, which resolves one conversation, counts unread messages and hands the
 * sorted list to that conversation. Single records go through fromSyncRecord or fromSyncMessage,
 * which use toMessage to add the message to its conversation. Every log call uses strings[0] as
 * its first argument, and some failures also post a numeric event through MessageNotifier.
 */
package cn.zensaro.biz.message.sync;

import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.message.proto.EventProto;
import cn.zensaro.biz.message.proto.MessageProto;
import cn.zensaro.biz.message.proto.request.ProtoMessageRequest;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.biz.callback.StringHelper;
import cn.zensaro.biz.callback.CallbackUtil.MessageComparator;
import cn.zensaro.common.bolts.Continuation;
import cn.zensaro.common.bolts.Task;
import cn.zensaro.common.log.Logger;
import cn.zensaro.util.JsonUtil;
import com.google.gson.JsonElement;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MessageSyncHelper {

    /**
     * Holds the 23 texts used in log output and notifier events, indexed 0 to 22. The static block
     * below fills it once, at class load.
     */
    private static final String[] strings;

    static {
        // Sized 23 because the switch below stores exactly one entry per pass, at indexes 0
        // through 22.
        String[] result = new String[23];
        String encoded = "";
        int state = -1;
        int index = 0;
        decode:
        while (true) {
            // Each pass through the labelled loop handles one encoded text. The text becomes a
            // char array that is changed in place and then becomes the entry for the current
            // index.
            char[] chars = encoded.toCharArray();
            int length;
            int count = length = chars.length;
            int pos = 0;
            int decoding;
            if (count <= 1) {
                decoding = 1;
            } else {
                decoding = 0;
            }
            while (true) {
                if (decoding != 0) {
                    int keyPos = pos;
                    while (true) {
                        char c = chars[pos];
                        // Each character is XORed with one of five key values, chosen by the
                        // running position modulo 5, so the key repeats every five characters.
                        int key = keyPos % 5;
                        chars[pos] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 124 : 7 : 83 : 74 : 13));
                        keyPos++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyPos;
                    decoding = 0;
                    continue;
                }
                // Once the position reaches the array length, the text is finished. It is interned
                // and then stored by the switch below.
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    // The state starts at -1, so the default branch runs first and fills index 0.
                    // Each case then stores at the current index and sets the state and index for
                    // the next pass, so the state always equals the index minus one.
                    switch (state) {
                        case 0:
                            result[index] = decoded;
                            encoded = "";
                            state = 1;
                            index = 2;
                            continue decode;
                        case 1:
                            result[index] = decoded;
                            encoded = "";
                            state = 2;
                            index = 3;
                            continue decode;
                        case 2:
                            result[index] = decoded;
                            encoded = "";
                            state = 3;
                            index = 4;
                            continue decode;
                        case 3:
                            result[index] = decoded;
                            encoded = "";
                            state = 4;
                            index = 5;
                            continue decode;
                        case 4:
                            result[index] = decoded;
                            encoded = "";
                            state = 5;
                            index = 6;
                            continue decode;
                        case 5:
                            result[index] = decoded;
                            encoded = "";
                            state = 6;
                            index = 7;
                            continue decode;
                        case 6:
                            result[index] = decoded;
                            encoded = "";
                            state = 7;
                            index = 8;
                            continue decode;
                        case 7:
                            result[index] = decoded;
                            encoded = "";
                            state = 8;
                            index = 9;
                            continue decode;
                        case 8:
                            result[index] = decoded;
                            encoded = "";
                            state = 9;
                            index = 10;
                            continue decode;
                        case 9:
                            result[index] = decoded;
                            encoded = "";
                            state = 10;
                            index = 11;
                            continue decode;
                        case 10:
                            result[index] = decoded;
                            encoded = "";
                            state = 11;
                            index = 12;
                            continue decode;
                        case 11:
                            result[index] = decoded;
                            encoded = "";
                            state = 12;
                            index = 13;
                            continue decode;
                        case 12:
                            result[index] = decoded;
                            encoded = "";
                            state = 13;
                            index = 14;
                            continue decode;
                        case 13:
                            result[index] = decoded;
                            encoded = "";
                            state = 14;
                            index = 15;
                            continue decode;
                        case 14:
                            result[index] = decoded;
                            encoded = "";
                            state = 15;
                            index = 16;
                            continue decode;
                        case 15:
                            result[index] = decoded;
                            encoded = "";
                            state = 16;
                            index = 17;
                            continue decode;
                        case 16:
                            result[index] = decoded;
                            encoded = "";
                            state = 17;
                            index = 18;
                            continue decode;
                        case 17:
                            result[index] = decoded;
                            encoded = "";
                            state = 18;
                            index = 19;
                            continue decode;
                        case 18:
                            result[index] = decoded;
                            encoded = "";
                            state = 19;
                            index = 20;
                            continue decode;
                        case 19:
                            result[index] = decoded;
                            encoded = "";
                            state = 20;
                            index = 21;
                            continue decode;
                        case 20:
                            result[index] = decoded;
                            index = 22;
                            encoded = "";
                            state = 21;
                            continue decode;
                        // The last pass fills index 22 and only then assigns the static field, so
                        // strings is never seen partly filled.
                        case 21:
                            result[index] = decoded;
                            strings = result;
                            break decode;
                        default:
                            result[index] = decoded;
                            encoded = "";
                            state = 0;
                            index = 1;
                            continue decode;
                    }
                }
                decoding = 1;
            }
        }
    }

    /**
     * Parses a batch of roaming messages, works out the unread count and hands everything to the
     * conversation's syncRoamingMessages. The task resolves to the sorted list on success; it
     * resolves to null when nothing parsed, when no conversation could be resolved, or when the
     * sync does not report true.
     */
    public static Task<List<ChatMessage>> buildMessageList(final long sequenceId,
                                                           final List<MessageProto.Member> serverData,
                                                           final Map<Long, EventProto.ProtoGroupMember> groupMembers,
                                                           final Collection<Long> serverMessageIds,
                                                           final Collection<Long> roamingMessageIds) {
        final List<ChatMessage> messages = new ArrayList<ChatMessage>();

        // Find the latest message and the conversation, and count received messages whose
        // createTime is after the conversation's last read mark and whose server message id
        // is in the server message id list.
        int unreadCount = 0;
        final long userId = UserSession.getUid();
        ChatMessage latestMsg = null;
        LocalConversation latestConv = null;
        // Items are processed in list order. A parse failure drops only that item, so the result
        // can be shorter than serverData.
        for (final MessageProto.Member msgApnsItem : serverData) {
            // Built from the item's own options and notification fields, then attached to the
            // message by parseMessage.
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(!msgApnsItem.getOptions().getNoNotification());

            options.setCustomNotificationEnabled(msgApnsItem.getContent().getNotification().getEnabled());
            options.setNotificationTitle(msgApnsItem.getContent().getNotification().getTitle().toStringUtf8());
            options.setNotificationText(msgApnsItem.getContent().getNotification().getText().toStringUtf8());
            options.setNotificationAtPrefix(msgApnsItem.getContent().getNotification().getAtPrefix().toStringUtf8());

            long unreceiptMtime = 0;
            String msgJson;
            MessageDirect direct;
            long roamingMessageCreateTime;
            long roamingMessageId;
            int unreceiptCount = 0;
            // A message sent by the current user is marked send. Its receipt counters come from
            // groupMembers, looked up by the item's message id. Without an entry, both counters
            // stay 0, and parseMessage then uses the create time as the receipt time.
            if (msgApnsItem.getFromUid() == userId) {
                direct = MessageDirect.send;
                EventProto.ProtoGroupMember groupMemberInfo =
                        groupMembers.get(msgApnsItem.getMsgId());
                if (groupMemberInfo != null) {
                    unreceiptCount = groupMemberInfo.getUnreceiptCount();
                    unreceiptMtime = groupMemberInfo.getUnreceiptMtime();
                    Logger.debug(strings[0], strings[3] + unreceiptCount +
                            strings[2] + unreceiptMtime);
                }
                msgJson = msgApnsItem.getContent().getJson().toStringUtf8();
                roamingMessageCreateTime = msgApnsItem.getCreateTime();
                roamingMessageId = msgApnsItem.getMsgId();
            } else {
                msgJson = msgApnsItem.getContent().getJson().toStringUtf8();
                direct = MessageDirect.receive;
                roamingMessageCreateTime = msgApnsItem.getCreateTime();
                roamingMessageId = msgApnsItem.getMsgId();
            }

            // The final true lets parseMessage post notifier events when the JSON fails its
            // checks.
            ChatMessage message =
                    parseMessage(msgJson, direct, roamingMessageCreateTime, roamingMessageId,
                            unreceiptCount, unreceiptMtime, options, true);

            if (message != null) {
                messages.add(message);

                LocalConversation conversation = null;
                // The conversation is resolved only from the first message that yields one, and it
                // is then reused for the whole batch. A message parsed before that point gets no
                // target info and is not counted as unread.
                if (latestConv == null) {
                    latestConv = conversationFor(message);
                    if (latestConv != null) {
                        conversation = latestConv;
                    }
                } else {
                    conversation = latestConv;
                }

                if (conversation != null) {
                    if (message.getDirect() == MessageDirect.receive &&
                            ContentType.custom != message.getContentType() &&
                            message.getCreateTime() > conversation.getLastReadMsgId() &&
                            serverMessageIds.contains(message.getServerMessageId())) {
                        // message will increase the conversation's unread count
                        ++unreadCount;
                    }

                    // attach the conversation's target info
                    Object targetInfo = conversation.getTargetInfo();
                    message.setTargetInfo(targetInfo);
                }

                // Strict comparison means that on a tie the earlier item stays the latest. For
                // example, with create times 100, 200 and 200, the first message with 200 is kept.
                if (latestMsg == null || message.getCreateTime() > latestMsg.getCreateTime()) {
                    latestMsg = message;
                }
            }
        }

        // check message list and conversation
        if (messages.isEmpty()) {
            // Both early exits return a completed task with null and skip the conversation sync
            // entirely.
            Logger.warn(strings[0], strings[1]);
            return Task.forResult((List<ChatMessage>) null);
        } else if (latestConv == null) {
            Logger.warn(strings[0], strings[4]);
            return Task.forResult((List<ChatMessage>) null);
        }

        // sort the message list
        Collections.sort(messages, new MessageComparator());

        // The sort runs before this call, so the conversation receives the messages in the
        // comparator's order, along with the latest message and the unread count computed above.
        return latestConv.syncRoamingMessages(sequenceId, messages,
                serverMessageIds, roamingMessageIds, latestMsg, unreadCount)
                .continueWith(new Continuation<Boolean, List<ChatMessage>>() {
                    @Override
                    public final List<ChatMessage> then(Task<Boolean> task) throws Exception {
                        // The result is checked for null before it is unboxed. A null or false
                        // result turns into null instead of the list.
                        if (task.getResult() != null && task.getResult()) {
                            return messages;
                        }
                        return null;
                    }
                });
    }

    /**
     * Builds a ChatMessage from the message JSON and sets the server-side fields (create time,
     * server message id, direction, options). Returns null on any failed check. When
     * receiveNotification is true, each failed check also posts its own event code: 871314 for
     * missing fields, 871313 for a version other than 1, and 871315 for a non-numeric group or
     * chatroom target.
     */
    public static ChatMessage parseMessage(String msgJson, MessageDirect direct,
                                                long createTime, long msgId, int unreceiptCount,
                                                long unreceiptMtime, MessageSendingOptions sendingOptions,
                                                boolean receiveNotification) {

        // A null result means the JSON could not be turned into a message. This is only logged,
        // and no event is posted.
        ChatMessage message = JsonUtil.fromJsonExpose(msgJson, ChatMessage.class);
        if (message == null) {
            Logger.warn(strings[0], strings[12]);
            return null;
        }

        int version = message.getVersion();
        String targetId = message.getTargetID();
        String fromId = message.getFromID();
        String msgType = message.getMsgType();
        JsonElement msgBody = message.getMsgBody();

        // A message is rejected if its version is zero or negative, if either id is empty, or if
        // its type or body is missing. The log line includes every checked field.
        if (version <= 0 || StringHelper.isEmptySequence(targetId) ||
                StringHelper.isEmptySequence(fromId) || msgType == null || msgBody == null) {
            String warning = strings[11];
            String text = strings[7] + warning + strings[10] + version +
                    strings[16] + targetId +
                    strings[13] + fromId +
                    strings[18] + msgType +
                    strings[15] + msgBody;
            Logger.error(strings[0], text);
            // The warning text is passed as the event payload, so listeners get the same text that
            // was logged.
            if (receiveNotification) {
                MessageNotifier.getInstance();
                MessageNotifier.postMessageEvent(871314, warning, null);
            }
            return null;
        }

        // This runs only for messages that passed the check above. For example, version 2 passes
        // the check for a positive version but is rejected here, while version 0 was already
        // rejected above.
        if (1 != message.getVersion()) {
            String warning = strings[8];
            String text = strings[7] + warning + strings[10] + message.getVersion();
            Logger.error(strings[0], text);
            if (receiveNotification) {
                MessageNotifier.getInstance();
                MessageNotifier.postMessageEvent(871313, warning, null);
            }
            return null;
        }

        ConversationType targetType = message.getTargetType();
        // Group and chatroom targets must parse as a long. A single-chat target id is not checked.
        if (ConversationType.group == targetType || ConversationType.chatroom == targetType) {
            try {
                Long.parseLong(targetId);
            } catch (NumberFormatException e) {
                String warning = strings[9];
                String text = strings[17];
                Logger.error(strings[0], text);
                if (receiveNotification) {
                    MessageNotifier.getInstance();
                    MessageNotifier.postMessageEvent(871315, warning, null);
                }
                return null;
            }
        }

        String serverTargetAppKey = message.getTargetAppKey();
        String serverFromAppKey = message.getFromAppKey();

        // Target type can't be null.
        if (targetType == null) {
            Logger.info(strings[0], strings[5]);
            message.setTargetType(ConversationType.single);
        }

        // fill in the local app key when the target app key is missing
        if (targetType == ConversationType.single &&
                StringHelper.isEmptySequence(serverTargetAppKey)) {
            // A single-chat message with no target app key gets the local app key from
            // JCoreInterface.
            message.setTargetAppKey(JCoreInterface.getAppKey());
        }

        // The sender's app key falls back to the local app key in the same way, whatever the
        // conversation type.
        if (StringHelper.isEmptySequence(serverFromAppKey)) {
            Logger.info(strings[0], strings[14]);
            message.setFromAppKey(JCoreInterface.getAppKey());
        }

        // The server's create time and message id replace whatever the JSON carried.
        message.setCreateTime(createTime);
        message.setServerMessageId(Long.valueOf(msgId));

        ContentType msgContentType = null;
        // msgType is known to be non-null here because of the earlier check, so valueOf can only
        // fail on an unknown name. In that case the type becomes unknown, and the raw JSON is kept
        // on the message.
        try {
            msgContentType = ContentType.valueOf(msgType);
        } catch (IllegalArgumentException e) {
            Logger.warn(strings[0], strings[6]);
            msgContentType = ContentType.unknown;
            message.rawJson = msgJson;
        }

        message.setContentType(msgContentType);
        message.setMsgType(msgType);
        // The body is decoded using the content type resolved above, so a message of unknown type
        // is decoded as unknown content.
        message.setContent(MessageContent.fromJson(msgBody, msgContentType));

        message.setDirect(direct);
        message.setMessageSendingOptions(sendingOptions);

        // other fields which depends on message direct
        if (direct == MessageDirect.send) {
            // Messages the current user sent are final, so they are marked as sent successfully.
            message.setStatus(MessageStatus.send_success);
            message.setUnreceiptCnt(unreceiptCount);
            // A receipt time of 0 means none was given, so the create time is used. For example,
            // unreceiptMtime 0 with createTime 1500 stores 1500.
            message.setUnreceiptMtime((0 != unreceiptMtime) ? unreceiptMtime : createTime);
        } else {
            // For a received single-chat message, the target fields are overwritten with the
            // sender's. The message is then filed under the other party's conversation, not the
            // current user's own id.
            if (targetType == ConversationType.single) {
                message.setTargetAppKey(message.getFromAppKey());
                message.setTargetID(message.getFromID());
                message.setTargetName(message.getFromName());
            }

            // content that needs auto download starts as receive_fail
            MessageStatus status;
            // Content that must be downloaded on receipt starts as receive_fail. Everything else,
            // including a null content, is marked receive_success.
            if (message.getContent() != null && message.getContent().needAutoDownloadWhenRecv()) {
                status = MessageStatus.receive_fail;
            } else {
                status = MessageStatus.receive_success;
            }

            message.setStatus(status);
        }

        return message;
    }

    /**
     * Adds one parsed message to its conversation and returns what the conversation stored, with
     * its target info attached. Returns null when the input is null or no conversation can be
     * resolved.
     */
    private static Message toMessage(ChatMessage chatMessageImpl) {
        if (chatMessageImpl == null) {
            return null;
        }

        LocalConversation conversation = conversationFor(chatMessageImpl);
        if (conversation == null) {
            Logger.warn(strings[0], strings[4]);
            return null;
        }

        // check message increase the unread count or not
        boolean increaseUnread =
                chatMessageImpl.getDirect() == MessageDirect.receive &&
                        chatMessageImpl.getContentType() != ContentType.custom &&
                        chatMessageImpl.getCreateTime() > conversation.getLastReadMsgId();

        // A received, non-custom message newer than the read mark increases the unread count.
        // Unlike buildMessageList, this path does not check the server message id list.
        ChatMessage message = conversation.addMessage(
                chatMessageImpl, increaseUnread);
        if (message != null) {
            Object targetInfo = conversation.getTargetInfo();
            message.setTargetInfo(targetInfo);
        }

        return message;
    }

    /**
     * Turns one sync record into a stored Message. Returns null on any failure. A null request,
     * empty JSON, or any exception during parsing or storing logs an error and posts event 871315.
     */
    public static Message fromSyncRecord(ProtoMessageRequest request, int unreceiptCnt) {
        Message msg = null; // parse failed

        if (request != null) {

            // The direction depends only on whether the sender's uid is the current user's uid.
            MessageDirect direct = request.getFromUid() ==
                    UserSession.getUid() ? MessageDirect.send : MessageDirect.receive;
            String msgJson = request.getContent().toStringUtf8();
            if (!TextUtils.isEmpty(msgJson)) {
                try {
                    Logger.debug(strings[0], strings[20] + msgJson);
                    // The record's create time is passed twice, as the create time and as the
                    // receipt time, and no sending options are given.
                    ChatMessage chatMessageImpl = parseMessage(msgJson, direct,
                            request.getCreateTime(), request.getMsgId(), unreceiptCnt, request.getCreateTime(), null, true);
                    msg = toMessage(chatMessageImpl);
                    Logger.debug(strings[0], strings[22] + msg);
                } catch (Exception e) {
                    // The catch covers both parseMessage and toMessage, so an exception while
                    // storing the message leads to the same event as a parse failure.
                    Logger.logException(strings[0], strings[21] + e.getMessage(), e);
                    MessageNotifier.getInstance();
                    MessageNotifier.postMessageEvent(871315, strings[9], null);
                }
            } else {
                // An empty body and a null request are handled the same way: the same log text and
                // the same event.
                Logger.error(strings[0], strings[19]);
                MessageNotifier.getInstance();
                MessageNotifier.postMessageEvent(871315, strings[9], null);
            }
        } else {
            Logger.error(strings[0], strings[19]);
            MessageNotifier.getInstance();
            MessageNotifier.postMessageEvent(871315, strings[9], null);
        }
        return msg;
    }

    /**
     * Same flow as fromSyncRecord, but for a message member. The JSON comes from its content, and
     * sending options are built from its notification fields.
     */
    public static Message fromSyncMessage(MessageProto.Member chatMessage, int unreceiptCnt) {
        Message msg = null; // parse failed

        if (chatMessage != null) {

            MessageDirect direct = chatMessage.getFromUid() ==
                            UserSession.getUid() ? MessageDirect.send : MessageDirect.receive;
            String msgJson = chatMessage.getContent().getJson().toStringUtf8();
            if (!TextUtils.isEmpty(msgJson)) {
                try {
                    Logger.debug(strings[0], strings[20] + msgJson);

                    // Options are built inside the try, so an exception from the proto accessors
                    // is caught and reported as event 871315.
                    MessageSendingOptions options = new MessageSendingOptions();
                    options.setShowNotification(!chatMessage.getOptions().getNoNotification());
                    options.setCustomNotificationEnabled(chatMessage.getContent().getNotification().getEnabled());
                    options.setNotificationTitle(chatMessage.getContent().getNotification().getTitle().toStringUtf8());
                    options.setNotificationText(chatMessage.getContent().getNotification().getText().toStringUtf8());
                    options.setNotificationAtPrefix(chatMessage.getContent().getNotification().getAtPrefix().toStringUtf8());

                    // As in fromSyncRecord, the create time also serves as the receipt time, so a
                    // sent message's receipt time is its create time.
                    ChatMessage chatMessageImpl = parseMessage(msgJson, direct,
                            chatMessage.getCreateTime(), chatMessage.getMsgId(), unreceiptCnt,
                            chatMessage.getCreateTime(), options, true);
                    msg = toMessage(chatMessageImpl);
                    Logger.debug(strings[0], strings[22] + msg);
                } catch (Exception e) {
                    Logger.logException(strings[0], strings[21] + e.getMessage(), e);
                    MessageNotifier.getInstance();
                    MessageNotifier.postMessageEvent(871315, strings[9], null);
                }
            } else {
                Logger.error(strings[0], strings[19]);
                MessageNotifier.getInstance();
                MessageNotifier.postMessageEvent(871315, strings[9], null);
            }
        } else {
            Logger.error(strings[0], strings[19]);
            MessageNotifier.getInstance();
            MessageNotifier.postMessageEvent(871315, strings[9], null);
        }
        return msg;
    }

    /**
     * Gets or creates the conversation for the message's target type, id, app key and name through
     * ConversationManager, passing the message's create time. Returns null if the manager returns
     * null.
     */
    private static LocalConversation conversationFor(ChatMessage message) {
        String targetId = message.getTargetID();
        String targetName = message.getTargetName();
        String targetAppKey = message.getTargetAppKey();
        ConversationType targetType = message.getTargetType();

        LocalConversation conversation =
                ConversationManager.getInstance()
                        .createConversation(targetType, targetId, targetAppKey, targetName,
                                message.getCreateTime());
        if (conversation == null) {
            return null;
        }

        // A single chat is titled with the sender's name and any other type with the target name.
        // For a received single-chat message, parseMessage has already copied the sender's name
        // into the target name.
        if (targetType == ConversationType.single) {
            conversation.setTitle(message.getFromName());
        } else {
            conversation.setTitle(targetName);
        }

        return conversation;
    }
}
