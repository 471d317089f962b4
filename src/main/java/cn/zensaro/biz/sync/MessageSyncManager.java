/*
 * Singleton that turns a batch of conversation sync results into one task per conversation key and
 * drives each task to fetch message content. refresh resets the shared request cache and counter,
 * merges every ConvProto held in convProtoMap into the conversations map by key, reports the
 * conversation count, then calls sync on each task. Each task resolves its key to a single or
 * group LocalConversation, collects its new and removed message ids, and either finishes with code
 * -100 or hands the ids to the request handler, whose response code goes back through callback.
 * Both sync and processConversation compare the manager's userId with the session's current user
 * and report 871300 when they differ.
 */
package cn.zensaro.biz.sync;

import android.text.TextUtils;

import cn.zensaro.base.log.Logger;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.callback.ContactListRequest;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation3.LocalConversation;
import cn.zensaro.biz.httptask.task.GetChatMsgTaskMng;
import cn.zensaro.biz.request.proto.ChatProto;
import cn.zensaro.biz.request.RequestDispatcher;
import cn.zensaro.biz.request2.TaskResult;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-conversation sync manager built on SyncTaskBase, constructed with the GetChatMsgTaskMng
 * instance, which supplies the requestHandler used when messages are fetched.
 */
public final class MessageSyncManager extends SyncTaskBase {
    /**
     * Log tag and message fragments used by setCurrentUser; index 0 is passed as the tag to both
     * Logger calls there.
     */
    private static final String[] strings;

    // Builds the string table by XOR-decoding each entry
    static {
        String[] strAry = new String[3];
        String regixSrr = "";
        // count starts at -1, so the first finished entry is stored at index 0; count 0 then
        // stores at index 1, and count 1 stores at index 2 and publishes the array, giving exactly
        // three entries.
        int count = -1;
        int index = 0;
        outer:
        while (true) {
            char[] encryptedCharAry = regixSrr.toCharArray();
            int strLength = encryptedCharAry.length;
            int strIndex = 0;
            boolean isLengthError = strLength <= 1;
            while (true) {
                if (isLengthError) {
                    int keyIndex = strIndex;
                    while (true) {
                        char encryptedChar = encryptedCharAry[strIndex];
                        // The XOR key cycles through five values chosen by the character position
                        // modulo 5, so positions 0 and 5 share a key.
                        int keyValue = keyIndex % 5;
                        encryptedCharAry[strIndex] = (char) (encryptedChar
                                ^ (keyValue != 0 ? keyValue != 1 ? keyValue != 2 ? keyValue != 3 ? 40 : 94 : 25 : 63 : 91));
                        keyIndex++;
                        if (strLength != 0) {
                            break;
                        }
                        strIndex = strLength;
                    }
                    strIndex = keyIndex;
                    isLengthError = false;
                    continue;
                }
                if (strLength <= strIndex) {
                    String partStr = new String(encryptedCharAry).intern();
                    if (count != 0) {
                        if (count == 1) {
                            strAry[index] = partStr;
                            strings = strAry;
                            break outer;
                        }
                        strAry[index] = partStr;
                        regixSrr = "";
                        count = 0;
                        index = 1;
                    } else {
                        strAry[index] = partStr;
                        regixSrr = "";
                        count = 1;
                        index = 2;
                    }
                    break;
                }
                isLengthError = true;
            }
        }
    }

    /**
     * Lazily created by getInstance; guarded by the class lock that synchronized static
     * getInstance takes.
     */
    private static MessageSyncManager instance;
    /**
     * Maps each conversation key to its task; LinkedHashMap keeps insertion order, so tasks are
     * synced in the order their keys first appeared in refresh.
     */
    private Map<String, ConvSyncTask> conversations;

    @Override
    protected final int getConversationCount() {
        // Counts distinct conversation keys, not messages, because refresh merges entries that
        // share a key into one task.
        return conversations.size();
    }

    private MessageSyncManager() {
        super(GetChatMsgTaskMng.getInstance());
        conversations = new LinkedHashMap<String, ConvSyncTask>();
    }

    /**
     * synchronized makes the null check and creation atomic, so concurrent first calls still yield
     * a single instance.
     */
    public static synchronized MessageSyncManager getInstance() {
        if (instance == null) {
            instance = new MessageSyncManager();
        }
        return instance;
    }

    @Override
    protected final long getTargetId(TaskResult taskResult) {
        // The cast assumes every TaskResult handled here carries a ChatProto.ConvProto; any other
        // data type throws ClassCastException.
        ChatProto.ConvProto convProto =
                (ChatProto.ConvProto) taskResult.getData();
        // A group id of 0 leaves lastTargetId unchanged, so the previous nonzero id is returned;
        // for example, results with ids 7 and then 0 both yield 7.
        if (0 != convProto.getGroupId()) {
            lastTargetId = convProto.getGroupId();
        }

        return lastTargetId;
    }

    @Override
    protected final int getMessageCount(TaskResult taskResult) {
        ChatProto.ConvProto convProto =
                (ChatProto.ConvProto) taskResult.getData();
        // A missing conversation list counts as zero messages instead of throwing.
        if (convProto.getConvList() == null) {
            return 0;
        }

        return convProto.getConvList().getTotal();
    }

    @Override
    protected final int getStatus(TaskResult taskResult) {
        return ((ChatProto.ConvProto) taskResult.getData()).getStatusCode();
    }

    @Override
    public final void clear() {
        // The base state is cleared first, then this manager's own task map, so a later refresh
        // starts with no leftover tasks.
        super.clear();
        conversations.clear();
    }

    @Override
    protected final void refresh(BasicCallback callback) {
        // The base refresh runs before any local reset, so state it sets up is in place before the
        // cache, counter and task map are rebuilt below.
        super.refresh(callback);

        // Clearing the request cache, zeroing the counter and emptying the task map make each
        // refresh start from scratch rather than adding to the previous round.
        requestHandler.clearCache();
        counter.set(0);
        conversations.clear();
        for (Iterator<ChatProto.ConvProto> iterator = convProtoMap.values().iterator();
             iterator.hasNext(); ) {
            ChatProto.ConvProto convProto = iterator.next();
            // Tracks the last nonzero group id across all stored results, matching the rule used
            // in getTargetId.
            if (0 != convProto.getGroupId()) {
                lastTargetId = convProto.getGroupId();
            }
            // Assumes every stored ConvProto has a non-null conversation list; unlike
            // getMessageCount, this loop does no null check.
            for (ChatProto.ConvMsgProto convMsgProto : convProto.getConvList().getConvs()) {
                String keyStr = convMsgProto.getKey().toStringUtf8();
                List<ChatProto.MsgProto> msgs = convMsgProto.getNewMessages();
                List<ChatProto.MsgProto> removedMsgs = convMsgProto.getRemovedMessages();
                // Entries with the same key, within one ConvProto or across several, merge into
                // one task: the second occurrence appends its new and removed messages to the
                // first task's lists.
                ConvSyncTask convSyncTask = conversations.get(keyStr);
                if (convSyncTask != null) {
                    convSyncTask.addMessages(msgs);
                    convSyncTask.addRemovedMessages(removedMsgs);
                } else {
                    convSyncTask =
                            new ConvSyncTask(keyStr, msgs, removedMsgs, config);
                    conversations.put(keyStr, convSyncTask);
                }
            }
        }

        // The count is reported before any task starts, so listeners know how many results to
        // expect from the syncs that follow.
        notifyCount(conversations.size());

        // Iterating a copy of the values means any change made to the conversations map while a
        // task runs cannot disturb this loop.
        for (ConvSyncTask convSyncTask : new ArrayList<ConvSyncTask>(
                conversations.values())) {
            convSyncTask.sync();
        }
    }

    @Override
    protected final void setCurrentUser(long userId) {
        // The check compares the manager's stored userId with the session user, not the userId
        // argument; on a mismatch only a warning is logged and nothing is bound or sent.
        if (this.userId != UserSession.getCurrentUserId()) {
            Logger.warn(strings[0],
                    strings[2]);
        } else {
            Logger.debug(strings[0],
                    strings[1] + userId);
            // Binds the session's current user to the given id, then sends a receipt stamped with
            // the server time from CallbackUtil.
            UserSession.bindUser(UserSession.getCurrentUserId(), userId);
            RequestDispatcher.sendReceipt(userId, CallbackUtil.getServerTime());
        }
    }

    /**
     * One conversation's pending new and removed messages, plus the logic that resolves the
     * conversation and requests its message content; as an inner class it reads the manager's
     * userId, requestHandler and sessionRef.
     */
    private final class ConvSyncTask extends ConvTaskBase {
        /**
         * Log tag at index 1 and message fragments for processConversation.
         */
        private static final String[] strings;

        // Builds the string table by XOR-decoding each entry
        static {
            String[] strAry = new String[11];
            String regixSrr = "";
            // Same ordering scheme as the outer table with eleven slots: the default branch fills
            // index 0, cases 0 through 8 fill indices 1 through 9, and case 9 fills index 10 and
            // publishes the array.
            int count = -1;
            int index = 0;
            outer:
            while (true) {
                char[] encryptedCharAry = regixSrr.toCharArray();
                int strLength = encryptedCharAry.length;
                int strIndex = 0;
                boolean isLengthError = strLength <= 1;
                while (true) {
                    if (isLengthError) {
                        int keyIndex = strIndex;
                        while (true) {
                            char encryptedChar = encryptedCharAry[strIndex];
                            int keyValue = keyIndex % 5;
                            encryptedCharAry[strIndex] = (char) (encryptedChar
                                    ^ (keyValue != 0 ? keyValue != 1 ? keyValue != 2 ? keyValue != 3 ? 58 : 25 : 12 : 47 : 62));
                            keyIndex++;
                            if (strLength != 0) {
                                break;
                            }
                            strIndex = strLength;
                        }
                        strIndex = keyIndex;
                        isLengthError = false;
                        continue;
                    }
                    if (strLength <= strIndex) {
                        String partStr = new String(encryptedCharAry).intern();
                        switch (count) {
                            case 0:
                                strAry[index] = partStr;
                                regixSrr = "";
                                count = 1;
                                index = 2;
                                break;
                            case 1:
                                strAry[index] = partStr;
                                regixSrr = "";
                                count = 2;
                                index = 3;
                                break;
                            case 2:
                                strAry[index] = partStr;
                                regixSrr = "";
                                count = 3;
                                index = 4;
                                break;
                            case 3:
                                strAry[index] = partStr;
                                regixSrr = "";
                                count = 4;
                                index = 5;
                                break;
                            case 4:
                                strAry[index] = partStr;
                                regixSrr = "";
                                count = 5;
                                index = 6;
                                break;
                            case 5:
                                strAry[index] = partStr;
                                regixSrr = "";
                                count = 6;
                                index = 7;
                                break;
                            case 6:
                                strAry[index] = partStr;
                                regixSrr = "";
                                count = 7;
                                index = 8;
                                break;
                            case 7:
                                strAry[index] = partStr;
                                regixSrr = "";
                                count = 8;
                                index = 9;
                                break;
                            case 8:
                                strAry[index] = partStr;
                                index = 10;
                                regixSrr = "";
                                count = 9;
                                break;
                            case 9:
                                strAry[index] = partStr;
                                strings = strAry;
                                break outer;
                            default:
                                strAry[index] = partStr;
                                regixSrr = "";
                                count = 0;
                                index = 1;
                                break;
                        }
                        break;
                    }
                    isLengthError = true;
                }
            }
        }

        /**
         * Accumulated new messages for this key; starts as a copy of the constructor list and
         * grows through addMessages.
         */
        private List<ChatProto.MsgProto> messages;
        /**
         * Accumulated removed messages for this key; grows through addRemovedMessages.
         */
        private List<ChatProto.MsgProto> removedMessages;

        protected final void sync() {
            long userId = UserSession.getCurrentUserId();
            // A session with no user (id 0) or a different user than the one this manager was set
            // up for ends the task at once with code 871300.
            if (0 == userId || MessageSyncManager.this.userId != userId) {
                callback.onResult(871300);
                return;
            }

            String[] strArray = targetKey.split("");
            Long targetId = 0L;
            // A key that splits into more than one part takes the single-conversation path;
            // exactly one part is treated as a group id below.
            if (strArray.length > 1) {
                // Keeps the last part that differs from the current user as the peer; for parts 5
                // and 9 with userId 5, targetId becomes 9. Each part must parse as a long,
                // otherwise NumberFormatException is thrown.
                for (String idStr : strArray) {
                    if (Long.parseLong(idStr) != userId) {
                        targetId = Long.parseLong(idStr);
                    }
                }
                // If every part equals the current user, targetId stays 0 and falls back to
                // userId, so the conversation is with the user themself.
                targetId = (0 == targetId) ? userId : targetId;
                // Copied to an effectively final local so the anonymous callback below can read
                // it.
                final Long targetUserId = targetId;
                ContactListRequest.fetchNames(targetId, new ContactListRequest.ContactListCallback<String>(false) {
                    @Override
                    public void gotResult(int status, String desc, List<String> resultList) {
                        // Status 898002, an empty list or an empty first name ends the task with
                        // -100; this check runs before status is tested for success.
                        if (status == 898002 || resultList.isEmpty() ||
                                TextUtils.isEmpty(resultList.get(0))) {
                            callback.onResult(-100);
                        } else if (status == 0 && !resultList.isEmpty()) {
                            String singleUsername = resultList.get(0);
                            boolean needNotify = false;
                            String singleTargetAppKey = ContactListRequest.resolveAppKey(targetUserId);
                            LocalConversation singleConversation =
                                    ConversationManager.getInstance().getOrCreateSingleConversation(singleUsername,
                                            singleTargetAppKey);

                            // needNotify is true only when an existing conversation was found; a
                            // freshly created one keeps it false, which lets processConversation
                            // delete it again if no messages turn out to be new.
                            if (singleConversation == null) {
                                singleConversation = ConversationManager.getInstance().createConversation(ConversationType.single, singleUsername, singleTargetAppKey, null, 0);
                            } else {
                                needNotify = true;
                            }
                            processConversation(targetKey, singleConversation, needNotify);
                        } else {
                            // Any other nonzero status is passed through to the task's callback
                            // unchanged.
                            callback.onResult(status);
                        }
                    }
                });
            } else if(strArray.length == 1) {
                // The single part is parsed as the group id; a non-numeric key throws
                // NumberFormatException.
                targetId = Long.parseLong(strArray[0]);
                LocalConversation groupConversation;
                boolean needNotify = false;
                groupConversation = ConversationManager.getInstance().getOrCreateGroupConversation(targetId);
                if(groupConversation == null) {
                    // Group conversations are created with the key part as target and an empty app
                    // key.
                    groupConversation = ConversationManager.getInstance().createConversation(ConversationType.group, strArray[0],
                            "", null, 0);
                } else {
                    needNotify = true;
                }
                processConversation(targetKey, groupConversation, needNotify);
            }
        }

        ConvSyncTask(String targetKey, List<ChatProto.MsgProto> msgs,
                     List<ChatProto.MsgProto> removedMsgs, ConvConfig config) {
            super(targetKey, config);
            // Copies the given lists so later addMessages calls do not alter the caller's lists;
            // both arguments must be non-null, since the ArrayList copy constructor throws on
            // null.
            messages = new ArrayList<ChatProto.MsgProto>(msgs);
            removedMessages = new ArrayList<ChatProto.MsgProto>(removedMsgs);
        }

        final void addMessages(List<ChatProto.MsgProto> msgs) {
            // A null list is ignored, so a conversation entry without new messages simply adds
            // nothing.
            if (msgs != null) {
                messages.addAll(msgs);
            }
        }

        final void addRemovedMessages(List<ChatProto.MsgProto> removedMsgs) {
            if (removedMsgs != null) {
                removedMessages.addAll(removedMsgs);
            }
        }

        private void processConversation(String targetKey, final LocalConversation localConversation, boolean needNotify) {
            Logger.debug(strings[1],
                    strings[6] + targetKey + strings[7] + messages.size() +
                            strings[9] + removedMessages.size());

            // Checked again because the single-conversation path reaches this method from an
            // asynchronous name lookup, and the session user may have changed in the meantime.
            if (MessageSyncManager.this.userId != UserSession.getCurrentUserId()) {
                Logger.warn(strings[1], strings[5]);
                callback.onResult(871300);
                return;
            }

            List<Long> msgIds = new ArrayList<Long>();
            List<Long> removedMsgIds = new ArrayList<Long>();
            // Ids of messages sent by this manager's user, taken from both the new and the removed
            // lists; it is built before filtering and passed unfiltered to the request.
            Collection<Long> sentMessages = new ArrayList<Long>();
            // messages is always set in the constructor, so this null check only guards against
            // later reassignment.
            if (messages != null) {
                for (ChatProto.MsgProto msgProto : messages) {
                    long msgId = msgProto.getMsgId();
                    Logger.info(strings[1],
                            strings[0] + msgId + strings[8] +
                                    msgProto.getTimestamp());
                    msgIds.add(msgId);
                    if (MessageSyncManager.this.userId == msgProto.getSenderId()) {
                        sentMessages.add(msgId);
                    }
                }
            }

            if (removedMessages != null) {
                for (ChatProto.MsgProto msgProto : removedMessages) {
                    long msgId = msgProto.getMsgId();
                    Logger.info(strings[1],
                            strings[3] + msgId + strings[10] +
                                    msgProto.getTimestamp());
                    removedMsgIds.add(msgId);
                    if (MessageSyncManager.this.userId == msgProto.getSenderId()) {
                        sentMessages.add(msgId);
                    }
                }
            }



            // The emptiness checks below read these lists after filterNewMessageIds runs, so
            // whatever the local conversation leaves in them decides whether a request is made.
            localConversation.filterNewMessageIds(msgIds);
            localConversation.filterNewMessageIds(removedMsgIds);


            // Nothing to fetch and a conversation that was only just created: it is deleted again
            // so the sync leaves no empty conversation behind, and the task ends with -100.
            if (msgIds.isEmpty() && removedMsgIds.isEmpty() && !needNotify) {
                if(localConversation.getType() == ConversationType.single) {
                    JMessageClient.deleteSingleConversation(localConversation.getTargetId(), localConversation.getTargetAppKey());
                } else {
                    // Group target ids are stored as strings and parsed back to long for the group
                    // delete call.
                    JMessageClient.deleteGroupConversation(Long.parseLong(localConversation.getTargetId()));
                }
                Logger.info(strings[1], strings[4]);
                callback.onResult(-100);
                return;
            }

            // Nothing to fetch for an existing conversation: it is kept and the task ends with
            // -100.
            if (msgIds.isEmpty() && removedMsgIds.isEmpty()) {
                Logger.info(strings[1], strings[2]);
                callback.onResult(-100);
                return;
            } else {
                // Hands the user id, current session, conversation key and all three id lists to
                // the shared request handler; the task's result arrives later through the callback
                // below.
                requestHandler.prepareToRequest(
                        MessageSyncManager.this.userId,
                        sessionRef.get(),
                        targetKey,
                        new GetChatMsgTaskMng.GetMessageContentCallback() {
                            // Log tag at index 2 and message fragments for the response log line.
                            private static final String[] strings;

                            // Builds the string table by XOR-decoding each entry
                            static {
                                String[] strAry = new String[3];
                                String regixSrr = "";
                                // Same three-slot ordering as the outer table: index 0 first, then
                                // 1, then 2, after which the array is published.
                                int count = -1;
                                int index = 0;
                                outer:
                                while (true) {
                                    char[] encryptedCharAry = regixSrr.toCharArray();
                                    int strLength = encryptedCharAry.length;
                                    int strIndex = 0;
                                    boolean isLengthError = strLength <= 1;
                                    while (true) {
                                        if (isLengthError) {
                                            int keyIndex = strIndex;
                                            while (true) {
                                                char encryptedChar = encryptedCharAry[strIndex];
                                                int keyValue = keyIndex % 5;
                                                encryptedCharAry[strIndex] = (char) (encryptedChar
                                                        ^ (keyValue != 0 ? keyValue != 1 ? keyValue != 2 ? keyValue != 3 ? 76 : 117 : 81 : 90 : 16));
                                                keyIndex++;
                                                if (strLength != 0) {
                                                    break;
                                                }
                                                strIndex = strLength;
                                            }
                                            strIndex = keyIndex;
                                            isLengthError = false;
                                            continue;
                                        }
                                        if (strLength <= strIndex) {
                                            String partStr = new String(encryptedCharAry).intern();
                                            if (count != 0) {
                                                if (count == 1) {
                                                    strAry[index] = partStr;
                                                    strings = strAry;
                                                    break outer;
                                                }
                                                strAry[index] = partStr;
                                                regixSrr = "";
                                                count = 0;
                                                index = 1;
                                            } else {
                                                strAry[index] = partStr;
                                                regixSrr = "";
                                                count = 1;
                                                index = 2;
                                            }
                                            break;
                                        }
                                        isLengthError = true;
                                    }
                                }
                            }

                            @Override
                            public void gotResult(int respCode, String desc,
                                                  GetChatMsgTaskMng.ConvEntity convEntity) {
                                Logger.info(strings[2],
                                        strings[0] + respCode + strings[1] +
                                                convEntity);
                                // The response code is forwarded unchanged, so the task's result
                                // is whatever the content request returned.
                                callback.onResult(respCode);
                            }
                        }, msgIds, removedMsgIds, sentMessages);
            }
        }
    }
}
