/*
 * Turns incoming chat messages into stored conversation updates, app events and Android system
 * notifications. Messages come in as single requests, single protocol members or sync batches.
 * Image, voice and compound contents are downloaded first, and the download callback hands the
 * message on when it completes. Any other message is passed on directly. `dispatchMessage` queues
 * messages while the `running` flag is false; `startDispatching` sets the flag and drains the
 * queue on a new thread, and `reset` clears it again. Processing loads missing group or user info,
 * records the server message id, posts a message event and, for received messages, may show a
 * notification. Notifications are keyed by target id plus app key.
 */
package cn.zensaro.biz.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import cn.zensaro.common.event.EventBus2;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.Continuation;
import cn.zensaro.common.task.Task;
import cn.zensaro.util.MessageQueue;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.conversation.UserInfoCache;
import cn.zensaro.biz.JMessageApp;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.conversation3.GroupInfoImpl;
import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.biz.conversation3.UserInfo2;
import cn.zensaro.biz.download.MediaDownloader;
import cn.zensaro.biz.httptask.task.AbstractTask;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.biz.protocol.proto.MessageProto;
import cn.zensaro.biz.protocol.proto.EventProto;
import cn.zensaro.biz.protocol.proto.RequestProto.ProtoMessageRequest;
import cn.zensaro.biz.message.sync.MessageSyncHelper;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageBaseEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.helpers.IMReceiver;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MessageNotifier {
    private static final String[] strings;

    // strings are XOR-decoded with a five-value rolling key
    static {
        String[] decoded = new String[55];
        String encoded = "";
        int slot = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index = 0;
            boolean decodeNext = length <= 1;
            while (true) {
                if (decodeNext) {
                    int position = index % 5;
                    chars[index] = (char) (chars[index] ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 97 : 117 : 55 : 75 : 51));
                    index++;
                    decodeNext = false;
                    continue;
                }
                if (length <= index) {
                    break;
                }
                decodeNext = true;
            }
            decoded[slot] = new String(chars).intern();
            if (slot == 54) {
                break;
            }
            encoded = "";
            slot++;
        }
        strings = decoded;
    }

    /**
     * Obtained once in the constructor; used by `showNotification`, `cancelNotification` and
     * `reset`.
     */
    private NotificationManager notificationManager;
    /**
     * Time of the last notification that was allowed sound, vibration or lights. It only moves
     * forward when a notification falls outside the 5-second quiet window.
     */
    private long lastNotifyTime = 0L;
    /**
     * Gate between queueing and immediate processing in `dispatchMessage`. It is set by
     * `startDispatching` and cleared by `reset`.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Holds `QueuedMessage` entries collected while dispatching is stopped; they are drained in
     * arrival order by the thread that `startDispatching` starts.
     */
    private MessageQueue queue = new MessageQueue();

    /**
     * Creates the notification channel that `showNotification` later attaches to each builder.
     * Channel id and channel name come from the same string entry.
     */
    private MessageNotifier() {
        String NOTIFICATION_CHANNEL_ID = strings[1];
        String channelName = strings[1];
        notificationManager = (NotificationManager) JMessageApp.context.getSystemService(strings[3]);
        // The channel is created through reflection, so a missing class or method only prints a
        // stack trace and the instance is still built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// notification channels exist from Android 8.0 (API 26)
            try {
                Method createNotificationChannel;
                Class<?> NotificationChannel = Class.forName(strings[0]);
                Constructor<?> notificationChannel = NotificationChannel.getConstructor(String.class, CharSequence.class, int.class);
                Object notificationChannelObj = notificationChannel.newInstance(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                createNotificationChannel = notificationManager.getClass().getMethod(strings[2], NotificationChannel);
                createNotificationChannel.invoke(notificationManager, notificationChannelObj);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }


    private static MessageNotifier instance;

    /**
     * Lazily creates the single shared instance; `synchronized` keeps two threads from building
     * two instances and registering the channel twice.
     */
    public static synchronized MessageNotifier getInstance() {
        if (instance == null) instance = new MessageNotifier();
        return instance;
    }

    /**
     * Chatroom messages are posted as a `ChatRoomMessageEvent` wrapping a one-element list. Every
     * other message, including a null `msg`, is posted as a plain `MessageEvent`.
     */
    public static void postMessageEvent(int type, String result, Message msg) {
        MessageBaseEvent event;
        if (msg != null && msg.getTargetType() == ConversationType.chatroom) {
            event = new ChatRoomMessageEvent(type, result, Collections.singletonList(msg));
        } else {
            event = new MessageEvent(type, result, msg);
        }
        EventBus2.getInstance().post(event);
    }

    /**
     * Builds the messages of a sync batch through `MessageSyncHelper` and then starts media
     * downloads for them. It also decides whether the batch ends with a notification dispatch. If
     * the app key check fails, it returns an already-completed task whose result is null.
     */
    public Task<Collection<ChatMessage>> loadMessages(long targetId, List<MessageProto.Member> msgList, Map<Long, EventProto.ProtoGroupMember> groupMembers, final Collection<Long> removed, Collection<Long> maybeDuplicated) {
        if (!CallbackUtil.checkAppKey(strings[45])) {
            Logger.error(strings[5], strings[46]);
            return Task.forResult(null);
        }
        return MessageSyncHelper.buildMessageList(targetId, msgList, groupMembers, removed, maybeDuplicated).then(new Continuation<List<ChatMessage>, Collection<ChatMessage>>() {
            @Override
            public Collection<ChatMessage> then(Task<List<ChatMessage>> task) throws Exception {
                // A null list from the helper ends the continuation with a null result and starts
                // no downloads.
                List<ChatMessage> msgs = task.getResult();
                if (msgs == null) {
                    return null;
                }
                Object[] msgArr = msgs.toArray();
                // The batch only dispatches a notification when `removed` is non-empty, and then
                // only from the last message.
                boolean mayDuplicated = !removed.isEmpty();
                int totalLen = msgArr.length;
                ChatMessage notifyMessage = null;
                // `notifyMessage` tracks the latest message so far whose options allow a
                // notification. At the last index it is the newest such message in the batch, or
                // null if none allows one.
                for (int i = 0; i < totalLen; i++) {
                    ChatMessage msg = (ChatMessage) msgArr[i];
                    if (msg.getOptions().isShowNotification()) {
                        notifyMessage = msg;
                    }
                    // only the newest 20 messages of a batch are downloaded automatically
                    boolean autoDownloaded = !(totalLen > 20 && (totalLen - 20) > i) && msg.getContent().needAutoDownloadWhenRecv();
                    // Example with 25 messages: `totalLen - 20` is 5, so indexes 0 to 4 are
                    // skipped and indexes 5 to 24 may download, if their content asks for it.
                    boolean isLastMsg = totalLen - 1 == i;
                    // Downloads in a batch pass `needSave` false, so the callback's later dispatch
                    // never records the message or posts an event. Only the last message carries
                    // the notify flag.
                    if (autoDownloaded) {
                        autoDownloadMedia(msg, mayDuplicated && isLastMsg, false, true);
                    } else if (mayDuplicated && isLastMsg) {
                        dispatchMessage(notifyMessage, true, false);
                    }
                }
                // Returns the helper's list unchanged; the loop only triggers side effects.
                return task.getResult();
            }
        });
    }

    /**
     * Runs `receiveMessage` on the task executor for a real-time message, with both notification
     * and saving enabled.
     */
    public void receiveMessageAsync(final ProtoMessageRequest req) {
        Task.post(new Runnable() {
            @Override
            public void run() {
                receiveMessage(req, true, true, SyncDirection.realTime);
            }
        });
    }

    /**
     * Converts one request into a `ChatMessage` and returns it. If the content needs a download,
     * dispatch waits for the download callback. Otherwise the message is dispatched at once. A
     * failed app key check returns null and nothing is dispatched.
     */
    public ChatMessage receiveMessage(ProtoMessageRequest req, boolean needNotify, boolean needSave, int direction) {
        if (!CallbackUtil.checkAppKey(strings[11])) {
            Logger.error(strings[5], strings[13]);
            return null;
        }
        // The UTF-8 content text is only used for the debug log below.
        String s = req.getContentBytes().toStringUtf8();
        Logger.debug(strings[5], new StringBuilder(strings[12]).append(s).toString());
        ChatMessage message = (ChatMessage) MessageSyncHelper.fromSyncRecord(req, direction);
        // `autoDownloadMedia` returns true when a download was started. In that case
        // `MediaDownloadCallback` dispatches the message, so dispatching here as well would
        // process it twice.
        if (!autoDownloadMedia(message, needNotify, needSave, false)) {
            dispatchMessage(message, needNotify, needSave);
        }
        return message;
    }

    /**
     * Posts `receiveProtoMessage` to the task executor with notification on; saving is fixed to
     * true inside that method.
     */
    public void receiveProtoMessageAsync(final MessageProto.Member message, final int syncType) {
        Task.post(new Runnable() {
            @Override
            public void run() {
                receiveProtoMessage(message, true, syncType);
            }
        });
    }

    /**
     * Same flow as `receiveMessage`, but for a protocol member, and a null conversion result is
     * skipped instead of dispatched.
     */
    private ChatMessage receiveProtoMessage(MessageProto.Member message, boolean needNotify, int syncType) {
        if (!CallbackUtil.checkAppKey(strings[48])) {
            Logger.error(strings[5], strings[49]);
            return null;
        }
        MessageProto.ProtoContent content = message.getContent();
        Logger.debug(strings[5], new StringBuilder(strings[50]).append(content.getContentBytes().toStringUtf8()).toString());
        Logger.debug(strings[5], new StringBuilder(strings[52]).append(message.getMeta().getMsgId()).append(strings[47]).append(message.getMeta().getSenderId()).append(strings[51]).append(message.getMeta().getTimestamp()).toString());
        ChatMessage chatMessage = (ChatMessage) MessageSyncHelper.fromSyncMessage(message, syncType);
        if (chatMessage != null && !autoDownloadMedia(chatMessage, needNotify, true, false)) {
            dispatchMessage(chatMessage, needNotify, true);
        }
        return chatMessage;
    }

    /**
     * While dispatching is stopped, the message and its two flags are stored for later. Once it is
     * running, the message is processed on the caller's thread.
     */
    private void dispatchMessage(ChatMessage msg, boolean needNotify, boolean needSave) {
        if (!this.running.get()) {
            Logger.debug(strings[5], new StringBuilder(strings[53]).append(this.queue.size).toString());
            this.queue.enqueue(new QueuedMessage(msg, needNotify, needSave));
        } else {
            Logger.debug(strings[5], strings[54]);
            processMessage(msg, needNotify, needSave);
        }
    }

    /**
     * Starts a download only for image, voice or compound content and returns whether one was
     * started. Images fetch a thumbnail at the given width and height; compound content starts its
     * own downloads. Each call creates a fresh downloader and a callback that carries the dispatch
     * flags.
     */
    private boolean autoDownloadMedia(ChatMessage msg, boolean needNotify, boolean needSave, boolean isSync) {
        boolean isAutoDownload = false;
        MediaDownloader downloader = new MediaDownloader();
        MediaDownloadCallback callback = new MediaDownloadCallback(msg, needNotify, needSave);
        if (msg.getContent() instanceof ImageContent) {
            ImageContent image = (ImageContent) msg.getContent();
            downloader.downloadThumbnail(msg, image.getWidth(), image.getHeight(), image.getMediaID(), callback, isSync);
            isAutoDownload = true;
        } else if (msg.getContent() instanceof VoiceContent) {
            VoiceContent voice = (VoiceContent) msg.getContent();
            downloader.downloadVoice(msg, voice.getMediaID(), callback, isSync);
            isAutoDownload = true;
        } else if (msg.getContent() instanceof CompoundContent) {
            CompoundContent content = (CompoundContent) msg.getContent();
            content.autoDownloadWhenMsgReceived(msg, callback);
            isAutoDownload = true;
        }
        return isAutoDownload;
    }

    /**
     * Builds and posts a system notification for one received message. Checks run in this order:
     * notifications disabled in the app, do-not-disturb settings, message options, whether the
     * chat is currently open, and the user's notification flag. Sound, vibration and lights are
     * dropped for notifications that arrive in quick succession.
     */
    private void showNotification(ChatMessage receiveMessage) {
        if (JMessageApp.notificationDisabled) {
            Logger.debug(strings[5], strings[39]);
            return;
        }

        boolean isGlobalNonDisturb = 1 == UserSession.getNoDisturbGlobal();
        boolean isThisNonDisturb = false;
        String targetKey = "";
        ConversationType type = receiveMessage.getTargetType();
        // For single chats the key is target id plus app key; for other types it is the target id
        // alone. The key is compared with the chat currently on screen so that chat gets no
        // notification.
        if (ConversationType.single == type) {
            targetKey = receiveMessage.getTargetID() + receiveMessage.getTargetAppKey();
            UserInfo userInfo = (UserInfo) receiveMessage.getTargetInfo();
            // The target info is cast by conversation type: a single chat is read as `UserInfo`,
            // any other type as `GroupInfo`. A value of 1 marks do-not-disturb in both.
            isThisNonDisturb = 1 == userInfo.getNoDisturb();
        } else {
            targetKey = receiveMessage.getTargetID();
            GroupInfo groupInfo = (GroupInfo) receiveMessage.getTargetInfo();
            isThisNonDisturb = 1 == groupInfo.getNoDisturb();
        }

        boolean isShowNotification;
        // Messages without options default to showing a notification.
        if (receiveMessage.getOptions() != null) {
            isShowNotification = receiveMessage.getOptions().isShowNotification();
        } else {
            isShowNotification = true;
        }

        // Custom-type messages need options that enable a custom notification. The highest bit of
        // the user's notification flag suppresses every notification.
        boolean shouldShowNotification = (!isGlobalNonDisturb)
                && (!isThisNonDisturb)
                && isShowNotification
                && !targetKey.equals(JMessageApp.currentChatTarget)
                && (UserSession.getNotificationFlag() & 0x80000000) == 0
                && (receiveMessage.getContentType() != ContentType.custom
                || (receiveMessage.getOptions() != null && receiveMessage.getOptions().isCustomNotficationEnabled()));


        if (shouldShowNotification) {
            long currentTime = System.currentTimeMillis();
            int flag = UserSession.getNotificationFlag();

            // notifications within 5 seconds of the previous one get no sound, vibration or lights
            if (Math.abs(currentTime - lastNotifyTime) < 5000) flag = 0;
            else lastNotifyTime = currentTime;

            Notification notification = null;

            LocalConversation conv = ConversationManager.getInstance().getOrCreateConversation(receiveMessage.getTargetType(), receiveMessage.getTargetID(), receiveMessage.getTargetAppKey());
            // Without a conversation, `notification` stays null and nothing is posted.
            if (conv == null) {
                Logger.warn(strings[5], strings[36]);
            } else {
                int unreadCount = conv.getUnReadMsgCnt();
                UserInfo2 fromUser = (UserInfo2) receiveMessage.getFromUser();
                String fromName = receiveMessage.getFromName();
                // When the message's name is empty or its from type is not 1, a note name on the
                // sender wins. Otherwise the original name is kept, unless it is empty, in which
                // case the sender's display name is used, or the sender id when no sender object
                // exists.
                if (TextUtils.isEmpty(fromName) || receiveMessage.getFromType() != 1) {
                    if (fromUser != null && !TextUtils.isEmpty(fromUser.getNotename()))
                        fromName = fromUser.getNotename();
                    else {
                        if (TextUtils.isEmpty(fromName)) {
                            if (fromUser != null) fromName = fromUser.getDisplayName(false);
                            else fromName = receiveMessage.getFromID();
                        }
                    }
                }
                String unreadCountTip = "";
                // The unread count is only shown when there is more than one unread message.
                if (unreadCount > 1) {
                    unreadCountTip = String.format(Locale.CHINA, strings[37], unreadCount);
                }
                String targetDisplayName = fromName;
                // Group notifications are titled with the group name, then the conversation title,
                // then a fixed label. Other conversations use the sender name.
                if (ConversationType.group == conv.getType()) {
                    GroupInfoImpl groupInfo = (GroupInfoImpl) conv.getTargetInfo();
                    if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getGroupName())) {
                        targetDisplayName = groupInfo.getGroupName();
                    } else if (!TextUtils.isEmpty(conv.getTitle())) {
                        targetDisplayName = conv.getTitle();
                    } else {
                        targetDisplayName = strings[29];
                    }
                }
                String contentTitle = targetDisplayName + unreadCountTip;
                boolean isAtMe = receiveMessage.isAtMe();
                boolean isAtAll = receiveMessage.isAtAll();
                String atFlag = "";
                if (isAtMe) {
                    atFlag = strings[24];
                }
                // Checked after the at-me case, so an at-all message gets the at-all prefix even
                // when it also mentions the user.
                if (isAtAll) {
                    atFlag = strings[42];
                }
                String msgContent = atFlag + fromName + "";
                String tickerText;
                // Prompt messages show only the prompt text and drop the sender prefix. Custom
                // notifications replace both title and text with the values from the options.
                if (ContentType.prompt == receiveMessage.getContentType()) {
                    msgContent = ((PromptContent) receiveMessage.getContent()).getPromptText();
                    tickerText = msgContent;
                } else if (receiveMessage.getOptions() != null && receiveMessage.getOptions().isCustomNotficationEnabled()) {
                    contentTitle = receiveMessage.getOptions().getNotificationTitle();
                    msgContent = "";
                    // The options' at-prefix is only prepended when the message mentions the user
                    // or everyone.
                    if (receiveMessage.isAtMe() || receiveMessage.isAtAll()) {
                        msgContent += receiveMessage.getOptions().getNotificationAtPrefix();
                    }
                    Logger.debug(strings[5], strings[20] + receiveMessage.isAtMe() + strings[25] + receiveMessage.isAtAll() + strings[28] + receiveMessage.getOptions().getNotificationAtPrefix());
                    msgContent += receiveMessage.getOptions().getNotificationText();
                    Logger.debug(strings[5], strings[22] + msgContent);
                    tickerText = msgContent;
                } else {
                    // Text messages append their text. Other types append a fixed label, with one
                    // label used for the ticker and another for the body.
                    switch (receiveMessage.getContentType()) {
                        case text:
                            TextContent txtContent = (TextContent) receiveMessage.getContent();
                            msgContent += txtContent.getText();
                            tickerText = msgContent;
                            break;
                        case image:
                            tickerText = msgContent + strings[26];
                            msgContent += strings[31];
                            break;
                        case voice:
                            tickerText = msgContent + strings[40];
                            msgContent += strings[44];
                            break;
                        case location:
                            tickerText = msgContent + strings[17];
                            msgContent += strings[34];
                            break;
                        case file:
                            tickerText = msgContent + strings[30];
                            msgContent += strings[33];
                            break;
                        case video:
                            tickerText = msgContent + strings[16];
                            msgContent += strings[15];
                            break;
                        default:
                            tickerText = msgContent + strings[27];
                            msgContent += strings[19];
                    }
                }
                ApplicationInfo appInfo = JMessageApp.context.getApplicationInfo();
                // The tap broadcast goes to `IMReceiver` and carries the package name as a
                // category. Its extras give the target id, app key, conversation type and server
                // message id, so the receiver can open the matching conversation.
                Intent notificationIntent = new Intent(JMessageApp.context, IMReceiver.class);
                notificationIntent.addCategory(JMessageApp.context.getPackageName());
                notificationIntent.putExtra(strings[21], strings[18]);
                notificationIntent.putExtra(strings[32], receiveMessage.getTargetID());
                notificationIntent.putExtra(strings[43], receiveMessage.getTargetAppKey());
                notificationIntent.putExtra(strings[23], conv.getType().toString());
                notificationIntent.putExtra(strings[41], receiveMessage.getServerMessageId());
                // The request code is the same hash as the notification id, so each conversation
                // keeps one pending intent. `FLAG_UPDATE_CURRENT` refreshes its extras with the
                // latest message.
                PendingIntent contentIntent = PendingIntent.getBroadcast(JMessageApp.context, (receiveMessage.getTargetID() + receiveMessage.getTargetAppKey()).hashCode(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Below API 11 the notification is filled in field by field; newer platforms use
                // `Notification.Builder`.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    notification = new Notification();
                    notification.setLatestEventInfo(JMessageApp.context, contentTitle, msgContent, contentIntent);
                    notification.icon = appInfo.icon;
                    notification.when = System.currentTimeMillis();
                    notification.tickerText = tickerText;
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                } else {
                    // A drawable found by name is used as the small icon. `getIdentifier` returns
                    // 0 when it is missing, and the app icon is used instead.
                    int iconId = JMessageApp.context.getResources().getIdentifier(strings[14], strings[35], JMessageApp.context.getPackageName());
                    if (iconId == 0) iconId = appInfo.icon;
                    Notification.Builder builder = new Notification.Builder(JMessageApp.context).setContentTitle(contentTitle).setContentText(msgContent).setTicker(tickerText).setSmallIcon(iconId).setLargeIcon(BitmapFactory.decodeResource(JMessageApp.context.getResources(), appInfo.icon)).setAutoCancel(true).setContentIntent(contentIntent);

                    // Must match the channel id created in the constructor, or the notification is
                    // posted to a channel that was never registered.
                    String NOTIFICATION_CHANNEL_ID = strings[1];

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// the builder needs a channel id from Android 8.0 (API 26)
                        try {
                            Method setChannelId = builder.getClass().getMethod(strings[38], String.class);
                            setChannelId.invoke(builder, NOTIFICATION_CHANNEL_ID);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }

                    // `build()` exists from API 16; older builders only offer `getNotification()`.
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        notification = builder.getNotification();
                    } else {
                        notification = builder.build();
                    }
                }
                // Bit 1 adds sound, bit 2 vibration and bit 4 lights. A throttled notification has
                // `flag` set to 0, so it gets none of them.
                if ((flag & 1) != 0) notification.defaults |= Notification.DEFAULT_SOUND;
                if ((flag & 2) != 0) notification.defaults |= Notification.DEFAULT_VIBRATE;
                if ((flag & 4) != 0) {
                    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults |= Notification.DEFAULT_LIGHTS;
                }
            }
            // Posting also requires a logged-in user id. A new message in the same conversation
            // replaces the previous notification because the id is the same hash.
            if (notification != null && UserSession.getUserId() != 0L)
                notificationManager.notify((receiveMessage.getTargetID() + receiveMessage.getTargetAppKey()).hashCode(), notification);
        }
    }

    /**
     * Handles one message after dispatch. It starts fetches for missing group or user info without
     * waiting for them, records and announces the message when `needSave` is set, and shows a
     * notification for received messages when `needNotify` is set.
     */
    private void processMessage(ChatMessage message, boolean needNotify, boolean needSave) {
        if (null == message) {
            Logger.info(strings[5], strings[8]);
            return;
        }
        LocalConversation conversation = ConversationManager
                .getInstance()
                .getOrCreateConversation(message.getTargetType(), message.getTargetID(), message.getTargetAppKey());
        if (null != conversation) {
            AbstractTask task = null;
            switch (conversation.getType()) {
                case group: {
                    long groupId = 0L;
                    try {
                        // Group target ids must be numeric. A non-numeric id logs and returns
                        // before the message is saved or notified.
                        groupId = Long.parseLong(conversation.getTargetId());
                    } catch (NumberFormatException ne) {
                        Logger.severe(strings[5], strings[7]);
                        return;
                    }
                    GroupInfoImpl group = GroupCache.getInstance().loadGroup(groupId);
                    // An uncached group fetches its full info; a cached group with no member ids
                    // fetches only its members.
                    if (group == null) {
                        task = new GetGroupInfoTask(groupId, null, false, false);
                        task.execute();
                    } else if (group.getMemberIds().isEmpty()) {
                        task = new GetGroupMembersTask(groupId, false, true);
                        task.execute();
                    }
                }
                break;
                case single: {
                    UserInfo user = UserInfoCache.getInstance().getUser(
                            conversation.getTargetId(), conversation.getTargetAppKey());
                    if (user == null) {
                        task = new GetUserInfoTask(conversation.getTargetId(),
                                conversation.getTargetAppKey(), null, false, false, true);
                        task.execute();
                    }
                }
                break;
            }
            if (needSave) {
                UserInfo sender = message.getFromUser();
                // The sender is refetched when the message carries a newer user-info modification
                // time than the cached profile.
                if (null != sender && message.getSenderUserInfoMTime() > sender.getmTime()) {
                    Logger.debug(strings[5], strings[9]);
                    new GetUserInfoTask(sender.getUserID(), null, true, false, false).execute();
                }
                // The server message id is recorded with the message's create time before the
                // event is posted.
                conversation.addServerMessageId(message.getServerMessageId(), message.getCreateTime());
                postMessageEvent(0, strings[10], message);
            }
            // Sent messages never produce a notification here, even when `needNotify` is true.
            if (needNotify && message.getDirect() == MessageDirect.receive) {
                showNotification(message);
            }
        } else {
            Logger.debug(strings[5], strings[6]);
        }
    }

    /**
     * Shows a notification for a message chosen elsewhere; a null message is ignored.
     */
    public void notifyMessage(ChatMessage notifyMessage) {
        if (notifyMessage != null) {
            showNotification(notifyMessage);
        }
    }

    /**
     * Removes the notification of one conversation using the same target-plus-app-key hash as
     * `showNotification`; a null id or key does nothing.
     */
    public void cancelNotification(String targetId, String appKey) {
        if (targetId != null && appKey != null) {
            notificationManager.cancel((targetId + appKey).hashCode());
        }
    }

    /**
     * Removes every notification and turns dispatching off, so later messages queue again.
     * Messages already waiting in the queue are dropped.
     */
    public void reset() {
        notificationManager.cancelAll();
        running.set(false);
        this.queue.clear();
    }

    /**
     * The flag is set before the drain thread starts, so messages arriving from then on are
     * processed directly, while the thread works through the ones queued earlier.
     */
    public void startDispatching() {
        running.set(true);
        if (running.get()) {
            Logger.debug(strings[5], new StringBuilder(strings[4]).append(this.queue.size).toString());
            new Thread(new Runnable() {
                private static final String[] strings;

                static {
                    String[] decoded = new String[2];
                    String encoded = "";
                    int slot = 0;
                    while (true) {
                        char[] chars = encoded.toCharArray();
                        int length = chars.length;
                        int index = 0;
                        boolean decodeNext = length <= 1;
                        while (true) {
                            if (decodeNext) {
                                int position = index % 5;
                                chars[index] = (char) (chars[index] ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 100 : 47 : 111 : 105 : 1));
                                index++;
                                decodeNext = false;
                                continue;
                            }
                            if (length <= index) {
                                break;
                            }
                            decodeNext = true;
                        }
                        decoded[slot] = new String(chars).intern();
                        if (slot == 1) {
                            break;
                        }
                        encoded = "";
                        slot++;
                    }
                    strings = decoded;
                }

                @Override
                public void run() {
                    // Drains queued messages in order and replays each one with the flags it was
                    // stored with; the thread ends when the queue is empty.
                    while (queue.hasNext()) {
                        Logger.debug(strings[0], new StringBuilder(strings[1]).append(queue.size).toString());
                        QueuedMessage queued = (QueuedMessage) queue.next();
                        processMessage(queued.message, queued.notify, queued.process);
                    }
                }
            }).start();
        }
    }

    /**
     * Stores the arguments of a deferred `processMessage` call. `process` is passed on as
     * `needSave`.
     */
    private final class QueuedMessage {
        public ChatMessage message;
        boolean notify;
        boolean process;

        public QueuedMessage(ChatMessage message, boolean notify, boolean process) {
            this.message = message;
            this.notify = notify;
            this.process = process;
        }
    }

    /**
     * Resumes dispatch of a message once its media download completes, after first storing the
     * downloaded file path and receive status.
     */
    private final class MediaDownloadCallback extends DownloadCompletionCallback {
        private static final String[] strings;
        private ChatMessage message;
        private boolean notifyWhenDone = true;
        private boolean processWhenDone = true;

        static {
            String[] decoded = new String[2];
            String encoded = "";
            int slot = 0;
            while (true) {
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int index = 0;
                boolean decodeNext = length <= 1;
                while (true) {
                    if (decodeNext) {
                        int position = index % 5;
                        chars[index] = (char) (chars[index] ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 15 : 49 : 107 : 72 : 16));
                        index++;
                        decodeNext = false;
                        continue;
                    }
                    if (length <= index) {
                        break;
                    }
                    decodeNext = true;
                }
                decoded[slot] = new String(chars).intern();
                if (slot == 1) {
                    break;
                }
                encoded = "";
                slot++;
            }
            strings = decoded;
        }

        /**
         * `needSave` is stored as `processWhenDone` and later passed back to `dispatchMessage` as
         * its save flag.
         */
        MediaDownloadCallback(ChatMessage message, boolean notifyWhenDone, boolean needSave) {
            super(false);
            this.message = message;
            this.notifyWhenDone = notifyWhenDone;
            this.processWhenDone = needSave;
        }

        @Override
        public void onComplete(int code, String msg, File file) {
            String targetId = this.message.getTargetID();
            ConversationType type = this.message.getTargetType();
            LocalConversation conversation = ConversationManager.getInstance().getOrCreateConversation(type, targetId, this.message.getTargetAppKey());
            if (conversation == null) {
                Logger.warn(strings[1], strings[0]);
            } else {
                // Compound content is not updated here; only its dispatch happens below.
                if (!(this.message.getContent() instanceof CompoundContent)) {
                    MessageStatus status = MessageStatus.receive_success;
                    // Code 0 means the file arrived. Its absolute path becomes the image thumbnail
                    // or the voice file, and the new content is stored in the conversation.
                    if (code == 0) {
                        switch (this.message.getContentType()) {
                            case image:
                                ((ImageContent) this.message.getContent()).setLocalThumbnailPath(file.getAbsolutePath());
                                break;
                            case voice:
                                ((VoiceContent) this.message.getContent()).setLocalPath(file.getAbsolutePath());
                                break;
                            default:
                                break;
                        }
                        conversation.updateMessageContent(this.message, this.message.getContent());
                    } else {
                        status = MessageStatus.receive_fail;
                    }
                    // Only received messages get their status changed, to receive_success or
                    // receive_fail.
                    if (MessageDirect.receive == this.message.getDirect())
                        conversation.updateMessageStatus(this.message, status);
                }
                dispatchMessage(this.message, this.notifyWhenDone, this.processWhenDone);
            }
        }
    }
}
