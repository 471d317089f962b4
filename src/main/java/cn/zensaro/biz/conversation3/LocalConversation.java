package cn.zensaro.biz.conversation3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.conversation.UserInfoCache;
import cn.zensaro.biz.conversation2.ConversationDb;
import cn.zensaro.biz.conversation2.ConversationWriter;
import cn.zensaro.biz.conversation2.MessageDao;
import cn.zensaro.biz.message.sql.MessageIdGenerator;
import cn.zensaro.biz.request.proto.EventProto;
import cn.zensaro.common.task.Task;

// A conversation kept in the conversation table; its messages live in a table of its own, named by appKey
public class LocalConversation extends Conversation {
    protected String id;
    protected ConversationType type;
    protected String targetId;
    protected String targetAppKey;
    protected Object targetInfo;
    protected String title;
    private String appKey;
    private String username;
    private String avatarPath;
    private String extra;
    private int unReadMsgCnt;
    private long lastMsgDate;
    private long lastReadMsgId;
    private ContentType latestType;
    private String latestText;
    private ChatMessage latestMessage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public ConversationType getType() {
        return type;
    }

    public void setType(ConversationType type) {
        this.type = type;
    }

    @Override
    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    public void setTargetAppKey(String targetAppKey) {
        this.targetAppKey = targetAppKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String getTitle() {
        return TextUtils.isEmpty(title) ? buildTitle() : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    protected String buildTitle() {
        return targetId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setAvatarPath(String path) {
        this.avatarPath = path;
    }

    @Override
    public File getAvatarFile() {
        return avatarPath == null ? null : new File(avatarPath);
    }

    public long getLastMsgDate() {
        return lastMsgDate;
    }

    public void setLastMsgDate(long lastMsgDate) {
        this.lastMsgDate = lastMsgDate;
    }

    public long getLastReadMsgId() {
        return lastReadMsgId;
    }

    public void setLastReadMsgId(long lastReadMsgId) {
        this.lastReadMsgId = lastReadMsgId;
    }

    public void setLatestType(ContentType latestType) {
        this.latestType = latestType;
    }

    public void setLatestText(String latestText) {
        this.latestText = latestText;
    }

    @Override
    public int getUnReadMsgCnt() {
        return unReadMsgCnt;
    }

    public void setUnReadMsgCnt(int count) {
        this.unReadMsgCnt = count;
    }

    public synchronized boolean setUnReadMessageCnt(int unreadCount) {
        unReadMsgCnt = Math.max(0, unreadCount);
        return true;
    }

    protected boolean addUnreadCount(int count) {
        return setUnReadMessageCnt(unReadMsgCnt + count);
    }

    public synchronized int countUnreadMessages() {
        return unReadMsgCnt = ConversationDb.getUnreadCount(type, targetId, targetAppKey);
    }

    @Override
    public synchronized boolean resetUnreadCount() {
        unReadMsgCnt = 0;
        ConversationDb.clearUnreadCount(type, targetId, targetAppKey);
        return true;
    }

    @Override
    public Object getTargetInfo() {
        if (targetInfo == null && targetId != null) {
            if (type == ConversationType.single) {
                targetInfo = UserInfoCache.getInstance().getUser(targetId, targetAppKey);
            } else if (type == ConversationType.group) {
                targetInfo = GroupCache.getInstance().loadGroup(Long.parseLong(targetId));
            }
        }
        return targetInfo;
    }

    @Override
    public Message getLatestMessage() {
        ChatMessage last = MessageDao.getLastMessage(getTargetInfo(), type, appKey);
        return last != null ? last : latestMessage;
    }

    @Override
    public List<Message> getAllMessage() {
        return MessageDao.fillMessages(new ArrayList<Message>(), getTargetInfo(), type, appKey);
    }

    public Message getMessage(long serverMsgId) {
        return MessageDao.getMessageByServerId(serverMsgId, getTargetInfo(), type, appKey);
    }

    private ChatMessage newMessage(MessageContent content, MessageDirect direct, MessageStatus status) {
        ChatMessage message = new ChatMessage();
        message.init();
        message.setContent(content);
        message.setContentType(content.getContentType());
        message.setMsgType(content.getContentType().toString());
        message.setDirect(direct);
        message.setStatus(status);
        message.setTargetType(type);
        message.setTargetID(targetId);
        message.setTargetAppKey(targetAppKey);
        message.setTargetName(getTitle());
        message.setTargetInfo(getTargetInfo());
        return message;
    }

    // a message from the logged-in user, saved as created and sent by JMessageClient.sendMessage
    @Override
    public Message createSendMessage(MessageContent content) {
        ChatMessage message = newMessage(content, MessageDirect.send, MessageStatus.created);
        message.setFromID(UserSession.getUsername());
        message.setFromAppKey(JCoreInterface.getAppKey());
        UserInfo me = UserInfoCache.getInstance().getUser(UserSession.getUid());
        message.setFromName(me != null ? me.getNickname() : UserSession.getUsername());
        message.setCreateTime(CallbackUtil.getCorrectedTime());
        return saveMessage(message);
    }

    public Message createSendMessage(TextContent content) {
        return createSendMessage((MessageContent) content);
    }

    // a message made on this device on behalf of the server, such as a group event or a prompt
    public Message receiveMessage(MessageContent content, String fromName, String fromId, String fromAppKey,
                                  long createTime, long serverMsgId, String customFromName) {
        ChatMessage message = newMessage(content, MessageDirect.receive, MessageStatus.receive_success);
        message.setFromID(fromId);
        message.setFromAppKey(TextUtils.isEmpty(fromAppKey) ? JCoreInterface.getAppKey() : fromAppKey);
        message.setFromName(TextUtils.isEmpty(customFromName) ? fromName : customFromName);
        message.setCreateTime(createTime);
        message.setServerMessageId(serverMsgId);
        return addMessage(message, content.getContentType() != ContentType.custom);
    }

    public ChatMessage addMessage(ChatMessage message, boolean increaseUnread) {
        saveMessage(message);
        if (increaseUnread) {
            addUnreadCount(1);
        }
        return message;
    }

    protected Message saveMessage(ChatMessage m) {
        MessageDao.saveMessage(m, appKey);
        if (latestMessage == null || m.getCreateTime() >= latestMessage.getCreateTime()) {
            latestMessage = m;
            lastMsgDate = m.getCreateTime();
            ConversationManager.getInstance().updateLastMessage(type, targetId, targetAppKey, m);
        }
        return m;
    }

    public cn.zensaro.common.bolts.Task<Boolean> syncRoamingMessages(long sequenceId, List<ChatMessage> messages, Collection<Long> serverMsgIds,
                                             Collection<Long> roamingMsgIds, ChatMessage latest, int unreadCount) {
        Task<Boolean> saved = MessageDao.saveMessages(UserSession.getUserId(), messages, appKey);
        if (latest != null && (latestMessage == null || latest.getCreateTime() >= latestMessage.getCreateTime())) {
            latestMessage = latest;
            ConversationManager.getInstance().updateLastMessage(type, targetId, targetAppKey, latest);
        }
        if (unreadCount > 0) {
            addUnreadCount(unreadCount);
        }
        return cn.zensaro.common.bolts.Task.from(saved);
    }

    public boolean updateMessageStatus(Message msg, MessageStatus status) {
        ChatMessage m = (ChatMessage) msg;
        m.setStatus(status);
        return MessageDao.setMessageStatus(appKey, m.getId(), status);
    }

    public boolean updateMessageStatus(ChatMessage msg, MessageStatus status) {
        return updateMessageStatus((Message) msg, status);
    }

    public boolean updateMessageTime(Message msg, Long timeInMillis) {
        ((ChatMessage) msg).setCreateTime(timeInMillis);
        return MessageDao.updateCreateTime(appKey, msg.getId(), timeInMillis);
    }

    public boolean updateMessageContent(Message msg, MessageContent content) {
        ChatMessage m = (ChatMessage) msg;
        m.setContentType(content.getContentType());
        m.setMessageContent(content);
        return MessageDao.setMessageContent(appKey, m.getId(), content);
    }

    public boolean updateMessageContent(ChatMessage msg, MessageContent content) {
        return updateMessageContent((Message) msg, content);
    }

    public boolean updateMessageExtra(Message msg, String key, Boolean value) {
        msg.getContent().setBooleanExtra(key, value);
        return MessageDao.setMessageContent(appKey, msg.getId(), msg.getContent());
    }

    public boolean updateMessageExtra(Message msg, String key, String value) {
        msg.getContent().setStringExtra(key, value);
        return MessageDao.setMessageContent(appKey, msg.getId(), msg.getContent());
    }

    public boolean updateMessageExtra(Message msg, String key, Number value) {
        msg.getContent().setNumberExtra(key, value);
        return MessageDao.setMessageContent(appKey, msg.getId(), msg.getContent());
    }

    public boolean updateMessageExtras(Message msg, Map<String, String> extras) {
        msg.getContent().setExtras(extras);
        return MessageDao.setMessageContent(appKey, msg.getId(), msg.getContent());
    }

    public boolean updateMessageOffset(Message msg, long offset) {
        ((ChatMessage) msg).setOffset(offset);
        return true;
    }

    public boolean updateUnreceiptCount(Message message, int unreceiptCnt, long mtime) {
        return MessageDao.updateUnreceiptCount(appKey, message.getServerMessageId(), unreceiptCnt, mtime);
    }

    public Task<Void> updateReceiptDetails(Collection<EventProto.ProtoGroupMember> members) {
        return MessageDao.updateReceiptStatus(appKey, members).continueWith(task -> null);
    }

    public boolean markMessagesRead(Collection<Long> serverMsgIds) {
        boolean changed = false;
        for (Long serverMsgId : serverMsgIds) {
            ChatMessage m = (ChatMessage) getMessage(serverMsgId);
            if (m != null) {
                m.setReadStatus(1);
                changed = true;
            }
        }
        return changed;
    }

    // recalling a sent message needs the server's consent, which no request of this SDK asks for
    public void retractMessage(Message message, BasicCallback callback) {
        CallbackUtil.dispatchResult(callback, 871326, "");
    }

    // records a server message id in this conversation's id table, so that the message is not taken twice
    public Task<Long> addServerMessageId(long timestamp, long serverMsgId) {
        ContentValues values = new ContentValues();
        values.put(MessageIdGenerator.COLUMN_ID, serverMsgId);
        values.put(MessageIdGenerator.COLUMN_TIME, timestamp);
        return Task.forResult(ConversationWriter.insert(MessageIdGenerator.quote(username), values, SQLiteDatabase.CONFLICT_IGNORE));
    }

    public Task<Long> addServerMessageId(Long serverMsgId, long createTime) {
        return addServerMessageId(createTime, serverMsgId.longValue());
    }

    // drops the ids that this conversation has recorded already
    public void filterNewMessageIds(List<Long> serverMsgIds) {
        List<Long> known = new ArrayList<>();
        for (Long serverMsgId : serverMsgIds) {
            Cursor cursor = ConversationWriter.query(MessageIdGenerator.quote(username), null, MessageIdGenerator.COLUMN_ID + "=?",
                    new String[]{String.valueOf(serverMsgId)}, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    known.add(serverMsgId);
                }
                cursor.close();
            }
        }
        serverMsgIds.removeAll(known);
    }

    // a chat room's member list changed; a conversation of another kind keeps no member list
    public void updateMembers(List<Long> members) {
    }

    @Override
    public String toString() {
        return "Conversation{type=" + type + ", targetId=" + targetId + ", title=" + getTitle() + ", unread=" + unReadMsgCnt + '}';
    }
}
