package cn.zensaro.biz.conversation3;

import cn.zensaro.core.task.Task;
import cn.zensaro.core.event.EventBus2;
import cn.zensaro.core.log.Logger;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.httptask.task.GetChatRoomInfoTask;
import cn.zensaro.biz.request.proto.EventProto;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ChatRoomConversation extends LocalConversation {

    private static final String[] STRINGS;

    private static final String CALLBACK_TEXT = decode("", 64, 65, 45, 87, 45);

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i], 28, 41, 94, 106, 38);
        }
    }

    static final String logTag = ChatRoomConversation.class.getSimpleName();

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String s, int k0, int k1, int k2, int k3, int k4) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void setUsername(String targetId) {
        Logger.info(logTag, STRINGS[14]);
    }

    @Override
    public void setAppKey(String appKey) {
        Logger.info(logTag, STRINGS[26]);
    }

    @Override
    protected String buildTitle() {
        return title;
    }

    @Override
    protected boolean addUnreadCount(int unReadMsgCnt) {
        Logger.info(logTag, STRINGS[29]);
        return false;
    }

    @Override
    public synchronized int countUnreadMessages() {
        Logger.info(logTag, STRINGS[12]);
        return 0;
    }

    @Override
    public synchronized boolean setUnReadMessageCnt(int unreadCount) {
        Logger.info(logTag, STRINGS[25]);
        return false;
    }

    @Override
    public int getUnReadMsgCnt() {
        Logger.info(logTag, STRINGS[19]);
        return 0;
    }

    @Override
    public synchronized boolean resetUnreadCount() {
        Logger.info(logTag, STRINGS[13]);
        return false;
    }

    @Override
    public boolean updateMessageStatus(Message msg, MessageStatus status) {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[8], null)) {
            return false;
        }
        if (msg == null || status == null) {
            Logger.error(logTag, STRINGS[9] + msg + STRINGS[7] + status);
            return false;
        }
        ChatMessage m = (ChatMessage) msg;
        m.setStatus(status);
        return true;
    }

    @Override
    public boolean updateMessageTime(Message msg, Long timeInMillis) {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[10], null)) {
            return false;
        }
        if (msg == null || timeInMillis <= 0) {
            Logger.error(logTag, STRINGS[9] + msg + STRINGS[11] + timeInMillis);
            return false;
        }
        ChatMessage m = (ChatMessage) msg;
        m.setCreateTime(timeInMillis);
        return true;
    }

    @Override
    public void retractMessage(Message message, BasicCallback callback) {
        Logger.info(logTag, STRINGS[22]);
        CallbackUtil.dispatchResult(callback, 871326, STRINGS[21]);
    }

    @Override
    public boolean updateMessageExtra(Message msg, String key, Boolean value) {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[5], null)) {
            return false;
        }
        if (msg == null || msg.getContent() == null || key == null || value == null) {
            Logger.error(logTag, STRINGS[4] + msg + STRINGS[6] + key + STRINGS[3] + value);
            return false;
        }
        ChatMessage m = (ChatMessage) msg;
        m.getContent().setBooleanExtra(key, value);
        return true;
    }

    @Override
    public boolean updateMessageExtra(Message msg, String key, String value) {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[5], null)) {
            return false;
        }
        if (msg == null || msg.getContent() == null || key == null || value == null) {
            Logger.error(logTag, STRINGS[4] + msg + STRINGS[6] + key + STRINGS[3] + value);
            return false;
        }
        ChatMessage m = (ChatMessage) msg;
        m.getContent().setStringExtra(key, value);
        return true;
    }

    @Override
    public boolean updateMessageExtra(Message msg, String key, Number value) {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[5], null)) {
            return false;
        }
        if (msg == null || msg.getContent() == null || key == null || value == null) {
            Logger.error(logTag, STRINGS[4] + msg + STRINGS[6] + key + STRINGS[3] + value);
            return false;
        }
        ChatMessage m = (ChatMessage) msg;
        m.getContent().setNumberExtra(key, value);
        return true;
    }

    @Override
    public boolean updateMessageExtras(Message msg, Map<String, String> extras) {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[2], null)) {
            return false;
        }
        if (msg == null || msg.getContent() == null || extras == null) {
            Logger.error(logTag, STRINGS[1] + msg + STRINGS[0] + extras);
            return false;
        }
        ChatMessage m = (ChatMessage) msg;
        m.getContent().setExtras(extras);
        return true;
    }

    @Override
    public boolean updateMessageContent(Message msg, MessageContent content) {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[18], null)) {
            return false;
        }
        if (msg == null || content == null) {
            Logger.error(logTag, STRINGS[16] + msg + STRINGS[17] + content);
            return false;
        }
        ChatMessage m = (ChatMessage) msg;
        //注意，此处设置的是content类型，不是messagetype
        m.setContentType(content.getContentType());
        m.setContentTypeName(content.getContentType().toString());
        m.setMessageContent(content);
        return true;
    }

    @Override
    public boolean updateMessageOffset(Message msg, long offset) {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[20], null)) {
            return false;
        }
        ChatMessage m = (ChatMessage) msg;
        m.setOffset(offset);
        return true;
    }

    @Override
    protected Message saveMessage(ChatMessage m) {
        if (m.getCreateTime() >= getLastMsgDate()) {
            ConversationManager.getInstance().updateLastMessage(type, targetId, targetAppKey, m);
        }
        return m;
    }

    @Override
    public Object getTargetInfo() {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[28], null)) {
            return null;
        }
        if (targetInfo == null) {
            ChatRoomDetail cp = new ChatRoomDetail(Long.parseLong(targetId));
            if (!targetId.equals(title)) {
                cp.setName(title);
            }
            targetInfo = cp;
            new GetChatRoomInfoTask(Collections.singleton(Long.parseLong(targetId)), new RequestCallback(){

                @Override
                public void gotResult(int status, String desc, Object obj) {
                    List<ChatRoomDetail> list = (List<ChatRoomDetail>) obj;
                    if (status == 0 && list.size() > 0) {
                        ChatRoomDetail newInfo = list.get(0);
                        ChatRoomDetail oldInfo = (ChatRoomDetail) targetInfo;
                        oldInfo.copyFrom(newInfo);
                        title = oldInfo.getName();
                        if (title == null) {
                            title = targetId;
                        }
                        ConversationRefreshEvent event = new ConversationRefreshEvent(
                                ChatRoomConversation.this,
                                ConversationRefreshEvent.Reason.CONVERSATION_INFO_UPDATED);
                        EventBus2.getDefault().post(event);
                    } else {
                        targetInfo = null;
                        Logger.warn(logTag, CALLBACK_TEXT);
                    }
                }
            }, false).execute();
        }
        return targetInfo;
    }

    @Override
    public boolean markMessagesRead(Collection<Long> serverMsgIds) {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[24], null)) {
            return false;
        }
        for (Long id : serverMsgIds) {
            ChatMessage latestMessage = (ChatMessage) getLatestMessage();
            if (null != latestMessage && id.equals(latestMessage.getServerMessageId())) {
                latestMessage.setReadStatus(1);
            }
        }
        return true;
    }

    @Override
    public Task<Void> updateReceiptDetails(Collection<EventProto.ProtoGroupMember> membersInfoInMessage) {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[27], null)) {
            return null;
        }
        for (EventProto.ProtoGroupMember memberInfo : membersInfoInMessage) {
            final ChatMessage latestMessage = (ChatMessage) getLatestMessage();
            if (null != latestMessage && memberInfo.getMsgId() == latestMessage.getServerMessageId()) {
                latestMessage.setUnreceiptCnt(memberInfo.getUnreceiptCount());
                latestMessage.setUnreceiptMtime(memberInfo.getUnreceiptMtime());
            }
        }
        return Task.forResult(null);
    }

    @Override
    public boolean updateUnreceiptCount(Message message, int unreceiptCnt, long MTime) {
        if (!CallbackUtil.checkLoginAndKey(STRINGS[23], null)) {
            return false;
        }
        ChatMessage msg = (ChatMessage) message;
        if (MTime > msg.getUnreceiptMtime()) {
            msg.setUnreceiptCnt(unreceiptCnt);
            msg.setUnreceiptMtime(MTime);
            return true;
        }
        return false;
    }

    @Override
    public Task<Long> addServerMessageId(long timestamp, long serverMsgId) {
        Logger.info(logTag, STRINGS[15]);
        return Task.forResult(0l);
    }
}
