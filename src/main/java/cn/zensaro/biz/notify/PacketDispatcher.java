/*
 * Routes each packet received from the server to the part of the client that owns it. dispatch
 * turns raw header and body bytes into a Response, may parse them again when ResponseHandler asks
 * for a retry, then switches on the packet command. Pushes become EventBus2 events or go to the
 * message, group, user, sync and chat room handlers, while other packets complete a PendingRequest
 * looked up by request id. closeSession signals that same request map, and handleNotificationClick
 * runs on a background Task to open the tapped conversation. Confirmed message ids are kept in the
 * shared handledIds list so that repeats are skipped.
 */
package cn.zensaro.biz.notify;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.callback.ContactListRequest;
import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.request.RequestDispatcher;
import cn.zensaro.biz.request.Response;
import cn.zensaro.biz.request.ResponseHandler;
import cn.zensaro.biz.request2.Packet;
import cn.zensaro.biz.request.packet.PendingRequest;
import cn.zensaro.biz.request.proto.ChatRoomProto;
import cn.zensaro.biz.request.proto.MessageProto;
import cn.zensaro.biz.request.proto.head.PacketHead;
import cn.zensaro.biz.request.proto.push.ChatRoomNotification;
import cn.zensaro.biz.request.proto.push.ServerMessage;
import cn.zensaro.biz.sync.GroupEventHandler;
import cn.zensaro.biz.sync.MessageSyncManager;
import cn.zensaro.biz.sync.UserEventHandler;
import cn.zensaro.common.event.EventBus2;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.Task;
import com.google.protobuf.ByteString;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ChatRoomNotificationEvent;
import cn.jpush.im.android.api.event.CommandNotificationEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.jmrtc.JMRtcNotificationEvent;
import cn.jpush.im.android.api.model.Message;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PacketDispatcher {
    /**
     * Handles one received packet end to end. Null byte arrays, or a protocol type other than 100,
     * leave nothing to dispatch. Until CallbackUtil reports initialization, only command 1 gets
     * past the check below, and every other command is dropped without a log.
     */
    public static void dispatch(final int protocolType, final byte[] headerData, final byte[] bodyData) {
        Response response = parsePacket(protocolType, headerData, bodyData);
        Logger.verbose(strings[7], strings[13]);
        boolean retry;
        if (response == null) {
            Logger.error(strings[7], strings[25]);
            retry = false;
        } else {
            retry = ResponseHandler.checkRetry(response);
        }
        // A null first parse never retries. Otherwise ResponseHandler decides whether the same
        // bytes are parsed again into a fresh Response, and that second result replaces the first.
        if (retry) {
            response = parsePacket(protocolType, headerData, bodyData);
        }

        // Only a response with code 0 goes on to dispatch. When a retry happened, the retried
        // response is the one checked here.
        if (response == null || response.code != 0) {
            Logger.debug(strings[4], strings[17] + response);
            return;
        }

        // rid comes from the accepted response and is kept even when case 13 parses again. Both
        // ResponseHandler.handle and the pending-request lookups key on this value.
        long rid = response.getRid();
        Packet packet = response.getPacket();
        if (packet == null) {
            Logger.warnAlways(strings[4], strings[20]);
            return;
        }
        Logger.debug(strings[4], strings[23] + packet.toString());
        int cmd = packet.getCommand();
        Logger.debugAlways(strings[4], strings[12] + cmd);
        // Command 1 is the only one that skips the initialization check.
        if (cmd != 1 && !CallbackUtil.isInitialized(strings[15])) {
            return;
        }
        switch (cmd) {
            case 13: {
                // When the relation state is 1, the bytes are parsed once more and the new packet
                // is handed to ResponseHandler with the original rid. In every state the relation
                // then goes to ConversationContract.
                final MessageProto.Relation hasRelation = (MessageProto.Relation) packet.getBody();
                if (1 == hasRelation.getState()) {
                    response = parsePacket(protocolType, headerData, bodyData);
                    if (response != null) {
                        packet = response.getPacket();
                        Logger.verbose(strings[7], strings[19]);
                        if (packet == null) {
                            Logger.error(strings[7], strings[22]);
                        } else {
                            ResponseHandler.handle(rid, packet);
                        }
                    }
                }
                ConversationContract.getInstance().update(hasRelation);
                return;
            }
            case 14:
                // Message confirmations go through handleConfirmMessages, which drops ids that
                // were already handled.
                handleConfirmMessages(packet);
                return;
            case 1000: {
                Logger.debug(strings[4], strings[14] + rid + strings[24] + packet);
                // A waiting request with this rid gets the packet. With none waiting, the body is
                // treated as an unsolicited ByteString notification and posted as a
                // JMRtcNotificationEvent.
                final PendingRequest request = RequestDispatcher.pendingRequests.get(rid);
                if (request != null) {
                    request.onResponse(packet);
                } else {
                    EventBus2.getDefault().post(new JMRtcNotificationEvent((ByteString) packet.getBody()));
                }
                return;
            }
            case 63:
                GroupEventHandler.getInstance().handle(packet);
                return;
            case 60:
                UserEventHandler.getInstance().handle(packet);
                return;
            case 54: {
                // Chat room notifications have a second initialization check. Unlike the earlier
                // one, it logs a warning when it drops the packet.
                if (!CallbackUtil.isInitialized(strings[16])) {
                    Logger.warnAlways(strings[4], strings[0]);
                    return;
                }
                ChatRoomNotification chatRoomNotificationPb = (ChatRoomNotification) packet.getBody();
                ChatRoomNotificationEvent.Type eventType = null;
                // Only event types 130 to 133 map to an admin or blacklist type. Any other value
                // is logged as an error, but the event is still built and posted with a null type.
                switch (chatRoomNotificationPb.getEventType()) {
                    case 130:
                        eventType = ChatRoomNotificationEvent.Type.add_chatroom_admin;
                        break;
                    case 131:
                        eventType = ChatRoomNotificationEvent.Type.del_chatroom_admin;
                        break;
                    case 132:
                        eventType = ChatRoomNotificationEvent.Type.add_chatroom_blacklist;
                        break;
                    case 133:
                        eventType = ChatRoomNotificationEvent.Type.del_chatroom_blacklist;
                        break;
                    default:
                        Logger.errorAlways(strings[4], strings[18]);
                        break;
                }
                ChatRoomNotificationEvent chatRoomNotificationEvent = new ChatRoomNotificationEvent(
                        chatRoomNotificationPb.getRoomId(),
                        eventType,
                        chatRoomNotificationPb.getEventId(),
                        chatRoomNotificationPb.getOperator(),
                        chatRoomNotificationPb.getTargets(),
                        chatRoomNotificationPb.getCreateTime());
                EventBus2.getDefault().post(chatRoomNotificationEvent);
                return;
            }
            case 68: {
                final ChatRoomProto.ChatRoomChange chatRoomChangePb = (ChatRoomProto.ChatRoomChange) packet.getBody();
                long chatRoomId = chatRoomChangePb.getRoomId();
                // For event type 3, the room's member list is requested first. The pushed members
                // are applied only when that request returns code 0 with a null or empty list.
                // Type 4 applies them at once, and other event types change nothing.
                if (3 == chatRoomChangePb.getEventType()) {
                    ContactListRequest.send(chatRoomId,
                            new ContactListRequest.ContactListCallback<Long>() {
                                @Override
                                public void gotResult(int code, String des, List<Long> members) {
                                    if (code == 0 && (members == null || members.size() == 0)) {
                                        LocalConversation localConversation = ConversationManager.getInstance()
                                                .getChatRoomConversation(chatRoomId);
                                        // The room may have no local conversation, for example
                                        // when it was never opened. In that case the push is
                                        // ignored.
                                        if (localConversation != null) {
                                            localConversation.updateMembers(chatRoomChangePb.getMembers());
                                        }
                                    }
                                }
                            }
                    );
                    return;
                }
                if (4 == chatRoomChangePb.getEventType()) {
                    LocalConversation localConversation = ConversationManager.getInstance()
                            .getChatRoomConversation(chatRoomId);
                    if (localConversation != null) {
                        localConversation.updateMembers(chatRoomChangePb.getMembers());
                    }
                }
                return;
            }
            case 58: {
                MessageProto.Command chatReceiptPb = (MessageProto.Command) packet.getBody();
                long appKey = chatReceiptPb.getAppKey();
                long uid = chatReceiptPb.getUid();
                int ctype = chatReceiptPb.getCtype();
                // The extras bytes are read as UTF-8 text. ctype is mapped through
                // CommandNotificationEvent.Type.get before the event is posted.
                String extras = chatReceiptPb.getExtras().toStringUtf8();
                final CommandNotificationEvent commandNotificationEvent = new CommandNotificationEvent(
                        appKey,
                        uid,
                        CommandNotificationEvent.Type.get(ctype),
                        extras
                );
                EventBus2.getDefault().post(commandNotificationEvent);
                return;
            }
            case 48: {
                if (!CallbackUtil.isInitialized(strings[1])) {
                    Logger.warnAlways(strings[4], strings[0]);
                    return;
                }
                ServerMessage s2cMessage = (ServerMessage) packet.getBody();
                Logger.infoAlways(strings[4], strings[3] + s2cMessage.getMessageId());
                // Incoming server messages are passed on for asynchronous handling. No dedup
                // through handledIds happens here, unlike confirmed messages.
                MessageNotifier.getInstance().receiveMessageAsync(s2cMessage);
                return;
            }
            case 39:
                // Command 39 is only logged. Command 40 goes to MessageSyncManager.
                Logger.debug(strings[4], strings[11]);
                return;
            case 40:
                MessageSyncManager.getInstance().handle(packet);
                return;
            default: {
                // Any other command is taken as the reply to a request sent earlier with this rid.
                // A reply that matches no request is only logged.
                PendingRequest request = RequestDispatcher.pendingRequests.get(rid);
                if (request != null) {
                    request.onResponse(packet);
                } else {
                    Logger.debug(strings[4], strings[21]);
                }
                return;
            }
        }
    }

    /**
     * Uses the session id as the key into the same pending-request map that dispatch reads with
     * request ids. The matching request is told its session closed, and a missing entry is only
     * logged.
     */
    public static void closeSession(long sid) {
        PendingRequest request = RequestDispatcher.pendingRequests.get(sid);
        if (request != null) {
            request.onClosed();
        } else {
            Logger.debug(strings[4], strings[28]);
        }
    }

    public static void handleNotificationClick(final Context context, final Intent intent) {
        // The work runs on a Task, not on the caller's thread. The Callable carries its own string
        // table, built by decodeAll with key values different from the class table.
        Task.execute(new Callable() {
            private final String[] strings = decodeAll(new String[]{"", "", "", "", "", "", "", ""},
                    80, 1, 106, 32, 119);

            @Override
            public final Object call() throws Exception {
                String targetId = intent.getStringExtra(strings[4]);
                String appKey = intent.getStringExtra(strings[2]);
                String conversationTypeStr = intent.getStringExtra(strings[6]);
                // A missing message id falls back to -1. Whenever getMessage returns null, the
                // conversation's latest message is used instead.
                long messageId = intent.getLongExtra(strings[1], -1L);

                // Enum.valueOf throws on a null or unknown type name. That exception ends call()
                // inside the Task before any unread count is reset.
                LocalConversation targetConversation = ConversationManager.getInstance().getConversation(
                        ConversationType.valueOf(conversationTypeStr), targetId, appKey);
                if (null != targetConversation) {
                    targetConversation.resetUnreadCount();
                    // If nothing subscribes to NotificationClickEvent, the app's own launch
                    // activity is started so that the tap still opens the app. The unread count is
                    // reset in both branches.
                    if (!EventBus2.getDefault().hasSubscriberForEvent(NotificationClickEvent.class)) {
                        Logger.debugAlways(strings[0], strings[3]);
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(
                                context.getPackageName());
                        startLaunchIntent(context, launchIntent);
                    } else {
                        Message message = targetConversation.getMessage(messageId);
                        if (null == message) {
                            message = targetConversation.getLatestMessage();
                        }
                        // The event is posted with code 0.
                        NotificationClickEvent event = new NotificationClickEvent(0, strings[7], message);
                        EventBus2.getDefault().post(event);
                    }
                } else {
                    Logger.warn(strings[0], strings[5]);
                }
                return null;
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity. CLEAR_TOP brings an
     * existing instance of the activity forward instead of stacking a new one.
     * getLaunchIntentForPackage returns null when the package has no launcher activity, and that
     * case is only logged.
     */
    private static void startLaunchIntent(Context context, Intent intent) {
        try {
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {
                Logger.errorAlways(strings[4], strings[27]);
            }
        } catch (ActivityNotFoundException e) {
            Logger.errorAlways(strings[4], strings[26]);
        }
    }

    /**
     * Only protocol type 100 is understood. The header bytes go to Response as given, and the body
     * is wrapped in a ByteBuffer without copying. Every other path returns null after a log.
     */
    private static Response parsePacket(int protocolType, byte[] headerData, byte[] bodyData) {
        if (headerData == null || bodyData == null) {
            Logger.warnAlways(strings[4], strings[6]);
            return null;
        }
        Response response = null;
        switch (protocolType) {
            case 100: {
                response = new Response(headerData, ByteBuffer.wrap(bodyData));
                break;
            }
            default: {
                Logger.debugAlways(strings[7], strings[9]);
                break;
            }
        }
        if (response == null) {
            Logger.warnAlways(strings[4], strings[8]);
            return null;
        }
        Logger.debug(strings[4], strings[10] + response.toString());
        return response;
    }

    private static void handleConfirmMessages(Packet packet) {
        // Checks the same initialization key as case 48, and drops the whole batch if it fails.
        if (!CallbackUtil.isInitialized(strings[1])) {
            Logger.warnAlways(strings[4], strings[0]);
            return;
        }
        MessageProto.ConfirmMessage confirmMessagePb = (MessageProto.ConfirmMessage) packet.getBody();
        PacketHead packetHead = packet.getHead();
        Logger.debug(strings[4], strings[5] + packetHead.getSendInfo().getCount());
        int sendId = 0;
        // sendId is read from the packet head only when its send info count is above zero.
        // Otherwise 0 is passed for every item in the batch.
        if (packetHead.getSendInfo().getCount() > 0) {
            sendId = packetHead.getSendInfo().getSendId();
        }
        for (MessageProto.MessageItem item : confirmMessagePb.getMessageList()) {
            Logger.infoAlways(strings[4], strings[3] + item.getMessageId());
            // Each id is handed on at most once while it stays in handledIds. It is recorded
            // before the asynchronous hand-off, so a batch with ids 5, 5, 7 notifies 5 and 7 once
            // each.
            if (handledIds.contains(item.getMessageId())) {
                Logger.debug(strings[4], strings[2] + item.getMessageId());
                continue;
            }
            handledIds.add(Long.valueOf(item.getMessageId()));
            MessageNotifier.getInstance().receiveProtoMessageAsync(item, sendId);
        }
    }

    /**
     * Shared across all dispatches and never trimmed by this class. contains on a List scans every
     * entry, so each lookup grows with the number of ids handled.
     */
    public static List<Long> handledIds = new ArrayList<>();

    /**
     * Built once when the class loads. Every index used in this class must stay below its 29
     * entries; the highest used is 28.
     */
    private static final String[] strings = decodeAll(new String[]{
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
    }, 86, 87, 25, 48, 30);

    // Decodes XOR-obfuscated string literals; the key cycles over five values by character position.
    private static String[] decodeAll(String[] encoded, int key0, int key1, int key2, int key3, int key4) {
        // The output array has the same length as the input, and element i comes only from input
        // element i.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                // The key choice depends only on character position. Position 7 gives slot 2 and
                // uses key2, and position 10 wraps back to key0.
                int slot = pos % 5;
                int key = slot == 0 ? key0 : slot == 1 ? key1 : slot == 2 ? key2 : slot == 3 ? key3 : key4;
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // intern makes equal results share one String instance.
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }
}
