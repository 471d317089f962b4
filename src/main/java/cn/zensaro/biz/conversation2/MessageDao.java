/*
 * Persists chat messages in a per-appKey SQLite table through ConversationWriter and rebuilds
 * ChatMessage objects from its rows. Operations first check that the table exists by running the
 * query formed from strings[29] and the appKey, and log a warning or return an empty result when
 * it is missing. Writes turn a message into columns with toContentValues, and reads turn each
 * cursor row back with cursorToMessage, so the two must name the same columns. Column names, SQL
 * fragments and log texts all come from static string tables filled by decode at class load. Some
 * operations run synchronously, others return a Task, and the batch-save and receipt paths run
 * inside a ConversationWriter transaction.
 */
package cn.zensaro.biz.conversation2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.callback.StringHelper;
import cn.zensaro.biz.conversation3.ChatMessage;
import cn.zensaro.biz.message.sync.MessageSyncHelper;
import cn.zensaro.biz.request.proto.EventProto;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.Continuation;
import cn.zensaro.common.task.Task;
import cn.zensaro.util.JsonUtil;
import cn.zensaro.storage.db.DbTransaction;
import com.google.gson.reflect.TypeToken;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent;
import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.jpush.im.android.api.model.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MessageDao {
    /**
     * Returns the local row id for the message. A non-zero server message id that is already
     * stored reuses that row without updating its values, for example server id 7 stored as row 12
     * returns 12; a zero server id always inserts. When the table is missing, setId is not called
     * and 0 is returned.
     */
    public static Long saveMessage(ChatMessage message, String appKey) {
        long msgId = 0;
        ContentValues contentValues = toContentValues(message);
        if (tableExists(appKey)) {
            if (0 != message.getServerMessageId()) {
                long id = getLocalMessageId(message.getServerMessageId(), appKey);
                if (0 != id) {
                    msgId = id;
                } else {
                    msgId = ConversationWriter.insert(appKey, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                }
            } else {
                msgId = ConversationWriter.insert(appKey, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            }

            // The cast to int keeps only the low 32 bits of the row id.
            message.setId((int) msgId);

        } else {
            Logger.warn(strings[0], strings[34]);
        }

        return msgId;
    }

    /**
     * Saves a batch inside one transaction and resolves to TRUE only when every message ended up
     * with a row. The user check compares the caller's id with UserSession at execution time, so a
     * batch queued for one user resolves to FALSE if another user is logged in by then. Messages
     * already stored under their server id keep their existing row and only get its id assigned.
     */
    public static Task<Boolean> saveMessages(final long myUserId, final Collection<ChatMessage> messages, final String appKey) {
        return ConversationWriter.runInTransaction(new ConversationWriter.TransactionCallback<Boolean>() {
            public Boolean execInTransaction(DbTransaction dbTransaction) throws JMessageException {
                if (!tableExists(appKey)) {
                    Logger.warn(saveStrings[1], saveStrings[3]);
                    return Boolean.FALSE;
                }

                if (myUserId != UserSession.getUserId()) {
                    Logger.error(saveStrings[1], saveStrings[0]);
                    return Boolean.FALSE;
                }

                for (ChatMessage message : messages) {
                    ContentValues contentValues = toContentValues(message);

                    long id = getLocalMessageId(message.getServerMessageId(), appKey);
                    if (0 == id) {
                        // 要抛异常给存入的函数 让它回滚
                        id = ConversationWriter.insert(appKey, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
                        // A result of 0 or less counts as a failed insert. Messages handled
                        // earlier in this batch have already had setId called, even though their
                        // rows are rolled back with the transaction.
                        if (id <= 0) {
                            throw new JMessageException(saveStrings[2]);
                        }
                    }

                    message.setId((int) id);
                }

                return Boolean.TRUE;
            }
        });
    }

    /**
     * Async counterpart of setMessageStatus; resolves to the update result, or FALSE when the
     * table is missing.
     */
    public static Task<Boolean> updateMessageStatus(String appKey, int msgId, MessageStatus messageStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(strings[23], messageStatus.toString());
        return updateMessageValues(appKey, msgId, contentValues);
    }

    /**
     * Unlike setMessageContent, only the content JSON column changes here; the content-type column
     * strings[14] keeps its old value.
     */
    public static Task<Boolean> updateMessageContent(String appKey, int msgId, MessageContent content) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(strings[13], content.toJson());
        return updateMessageValues(appKey, msgId, contentValues);
    }

    /**
     * Chains the asynchronous table check with an asynchronous update of the row whose
     * updateStrings[2] column equals msgId. The update task starts only when the check resolves
     * true; otherwise a warning is logged and a completed FALSE task is returned. The selection is
     * built by StringHelper.joinWords from that column name, and msgId is bound as a string
     * argument.
     */
    private static Task<Boolean> updateMessageValues(final String appKey, final int msgId, final ContentValues values) {
        return tableExistsAsync(appKey)
                .onSuccessTask(new Continuation<Boolean, Task<Boolean>>() {
                    public Task<Boolean> then(Task<Boolean> task) throws Exception {
                        if (task.getResult()) {
                            return ConversationWriter.updateAsync(appKey, values,
                                    StringHelper.joinWords(new String[] {updateStrings[2]}),
                                    new String[] {String.valueOf(msgId)});
                        } else {
                            Logger.warn(updateStrings[1], updateStrings[0]);
                            return Task.forResult(Boolean.FALSE);
                        }
                    }
                });
    }

    /**
     * Reports whether the cursor holds at least one row and closes it in either case, so callers
     * must not read the cursor afterwards. A null cursor counts as no rows.
     */
    private static boolean hasRows(Cursor cursor) {
        Boolean found = Boolean.FALSE;
        if (cursor != null && cursor.getCount() > 0) {
            found = Boolean.TRUE;
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return found;
    }

    /**
     * Non-blocking form of tableExists: the same query runs through rawQueryAsync, and hasRows
     * turns the cursor into a Boolean in the continuation. An empty or null appKey resolves at
     * once to FALSE without touching the database.
     */
    private static Task<Boolean> tableExistsAsync(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            return Task.forResult(Boolean.FALSE);
        }
        String sql = strings[29] + appKey + "";
        return ConversationWriter.rawQueryAsync(sql, null)
                .onSuccess(new Continuation<Cursor, Boolean>() {
                    public Boolean then(Task<Cursor> task) throws Exception {
                        return hasRows(task.getResult());
                    }
                });
    }

    /**
     * Applies receipt counts reported for a set of server messages and returns meta entries only
     * for the rows it writes. It first loads the stored unreceipt count for every reported server
     * id into a map, then compares each member against that map. Everything runs in one
     * ConversationWriter transaction.
     */
    public static Task<List<MessageReceiptStatusChangeEvent.MessageReceiptMeta>> updateReceiptStatus(
            final String appKey, final Collection<EventProto.ProtoGroupMember> members) {
        return ConversationWriter.runInTransaction(new ConversationWriter.TransactionCallback<List<MessageReceiptStatusChangeEvent.MessageReceiptMeta>>() {
            public List<MessageReceiptStatusChangeEvent.MessageReceiptMeta> execInTransaction(DbTransaction dbTransaction) throws JMessageException {
                // Every reported server id starts at 0 and keeps that placeholder when its row is
                // not found or the table is missing. Duplicate ids among the members collapse to
                // one key.
                final Map<Long, Integer> serverMsgIds = new HashMap<Long, Integer>();
                for (EventProto.ProtoGroupMember member : members) {
                    serverMsgIds.put(member.getServerMsgId(), 0);
                }

                // 获取这些消息的回执状态
                Logger.debug(strings[0], strings[33] + appKey + strings[32] + serverMsgIds);
                if (!serverMsgIds.isEmpty()) {
                    if (tableExists(appKey)) {
                        // One query fetches all reported ids at once; StringHelper.joinIds builds
                        // the selection from the server-id column strings[11] and the map's keys.
                        String selection = StringHelper.joinIds(strings[11], serverMsgIds.keySet());
                        Cursor cursor = ConversationWriter.query(appKey, new String[] {strings[11], strings[27]},
                                selection, null, null, null);

                        if (cursor != null && cursor.getCount() > 0) {
                            try {
                                while (cursor.moveToNext()) {
                                    // A row found here replaces the 0 placeholder with its stored
                                    // count from strings[27].
                                    serverMsgIds.put(cursor.getLong(cursor.getColumnIndex(strings[11])), cursor.getInt(cursor.getColumnIndex(strings[27])));
                                }
                            } finally {
                                cursor.close();
                            }
                        } else if (cursor != null) {
                            cursor.close();
                        }
                    }
                    Logger.debug(strings[0], strings[31] + serverMsgIds);
                }

                List<MessageReceiptStatusChangeEvent.MessageReceiptMeta> newStatus =
                        new ArrayList<MessageReceiptStatusChangeEvent.MessageReceiptMeta>();
                ContentValues values = new ContentValues();
                for (EventProto.ProtoGroupMember member : members) {
                    // serverMsgIds.get never returns null below, because every member's id was put
                    // into the map above. Only a strictly lower incoming count is written: stored
                    // 5 with incoming 3 updates the row and adds a meta entry, while incoming 5 or
                    // 6 is skipped. A member without a stored row keeps the placeholder 0, so a
                    // non-negative incoming count is skipped too.
                    long serverMsgId = member.getServerMsgId();
                    Logger.debug(receiptStrings[1], receiptStrings[6] + serverMsgId + receiptStrings[5] + member.getUnreceiptMtime()
                            + receiptStrings[4] + member.getUnreceiptCount() + receiptStrings[3]
                            + serverMsgIds.get(serverMsgId));
                    // 如果已回执数据比数据库中的旧 则用数据库中的
                    if (member.getUnreceiptCount() >= serverMsgIds.get(serverMsgId)) {
                        continue;
                    }

                    // 更新回执 两列的数据
                    values.put(receiptStrings[2], member.getUnreceiptCount());
                    values.put(receiptStrings[0], member.getUnreceiptMtime());

                    // updateMessageByServerId runs its own table check, and the meta entry below
                    // is added whatever that call returns.
                    updateMessageByServerId(appKey, serverMsgId, values);

                    MessageReceiptStatusChangeEvent.MessageReceiptMeta newMeta =
                            new MessageReceiptStatusChangeEvent.MessageReceiptMeta(serverMsgId, member.getUnreceiptCount(), member.getUnreceiptMtime());
                    newStatus.add(newMeta);
                }

                return newStatus;
            }
        });
    }

    /**
     * Looks up the local id stored for a server message id and returns 0 when no row matches or
     * the query gives a null cursor. Only the first matching row is read. There is no table check
     * here; saveMessage and saveMessages run tableExists before calling it.
     */
    private static int getLocalMessageId(long serverMsgId, String appKey) {
        int msgId = 0;
        Cursor cursor = ConversationWriter.query(appKey, new String[] {strings[12]},
                StringHelper.joinWords(new String[] {strings[11]}), new String[] {String.valueOf(serverMsgId)}, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            msgId = cursor.getInt(cursor.getColumnIndex(strings[12]));
        } else if (cursor == null) {
            return msgId;
        }

        cursor.close();
        return msgId;
    }

    /**
     * Appends one page of messages to the given list, passing strings[28] as the sortKey fragment.
     */
    public static <T extends Message> List<T> getMessagesPage(ArrayList<T> messages, int offset, int limit,
            Object target, ConversationType type, String appKey) throws SQLiteException {
        return queryMessagesPage(messages, strings[28], offset, limit, target, type, appKey);
    }

    /**
     * Same as getMessagesPage but passes strings[16] as the sortKey fragment.
     */
    public static <T extends Message> List<T> getMessagesBefore(ArrayList<T> messages, int offset, int limit,
            Object target, ConversationType type, String appKey) throws SQLiteException {
        return queryMessagesPage(messages, strings[16], offset, limit, target, type, appKey);
    }

    /**
     * Builds the SQL by placing the appKey, sortKey, limit and offset between fixed fragments, so
     * limit 20 and offset 40 are appended as the digits 20 and 40, then hands the cursor to
     * collectMessages. The caller's list is filled in place and the same instance is returned,
     * unchanged when the table is missing. The 82 given to StringBuilder is only an initial
     * capacity.
     */
    private static <T extends Message> List<T> queryMessagesPage(ArrayList<T> messages, String sortKey, int offset, int limit,
                                                                 Object target, ConversationType type, String appKey) {
        if (tableExists(appKey)) {
            String sql = (new StringBuilder(82)).append(strings[39]).append(appKey).append(strings[38]).append(sortKey).append(strings[37]).append(limit).append(strings[40]).append(offset).toString();
            return collectMessages(ConversationWriter.rawQuery(sql, null), messages, appKey, target, type);
        }
        Logger.warn(strings[0], strings[41]);
        return messages;
    }

    /**
     * Appends every row of the table to the list as messages tagged with target and type, passing
     * strings[10] to the query; returns the list unchanged when the table is missing.
     */
    public static <T extends Message> List<T> fillMessages(ArrayList<T> messages, Object target,
            ConversationType type, String appKey) {
        if (tableExists(appKey)) {
            return collectMessages(ConversationWriter.query(appKey, null, null, null, strings[10], null),
                    messages, appKey, target, type);
        }
        Logger.warn(strings[0], strings[9]);
        return messages;
    }

    /**
     * Converts each row through buildMessage and appends it, closing the cursor in every non-null
     * case. A null or empty cursor leaves the list as it was.
     */
    private static <T extends Message> List<T> collectMessages(Cursor cursor, List<T> messages,
                                                               String appKey, Object target, ConversationType type) {
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    ChatMessage message = buildMessage(appKey, cursor, target, type);
                    messages.add((T) message);
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return messages;
    }

    /**
     * Calls ConversationWriter.delete with no selection and no arguments and returns its result,
     * or FALSE with a warning when the table is missing.
     */
    public static Boolean deleteAllMessages(String appKey) {
        if (tableExists(appKey)) {
            return ConversationWriter.delete(appKey, null, null);
        }
        Logger.warn(strings[0], strings[45]);
        return Boolean.FALSE;
    }

    /**
     * Executes the statement made of strings[7] followed by the appKey; nothing runs when the
     * table check fails.
     */
    public static void deleteTable(String appKey) {
        if (tableExists(appKey)) {
            String sql = strings[7] + appKey;
            ConversationWriter.execSQL(sql);
        } else {
            Logger.warn(strings[0], strings[8]);
        }
    }

    /**
     * A table is taken to exist when the query made of strings[29] and the appKey returns at least
     * one row; hasRows closes the cursor. An empty or null appKey returns FALSE before any query
     * runs.
     */
    private static Boolean tableExists(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            return Boolean.FALSE;
        }
        String sql = strings[29] + appKey + "";
        return hasRows(ConversationWriter.rawQuery(sql, null));
    }

    /**
     * Returns the stored value of strings[17] for the server message, or 0 when the table is
     * missing, no row matches or the cursor is null.
     */
    private static long getUnreceiptMtime(long serverMsgId, String appKey) {
        long mtime = 0;
        if (tableExists(appKey)) {
            Cursor cursor = ConversationWriter.query(appKey, new String[] {strings[17]},
                    StringHelper.joinWords(new String[] {strings[11]}), new String[] {String.valueOf(serverMsgId)}, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                try {
                    if (cursor.moveToNext()) {
                        mtime = cursor.getLong(cursor.getColumnIndex(strings[17]));
                    }
                } finally {
                    cursor.close();
                }
            } else if (cursor != null) {
                cursor.close();
            }
        }
        Logger.debug(strings[0], strings[47] + serverMsgId + strings[46] + mtime);
        return mtime;
    }

    /**
     * Writes the count and mtime only when the given mtime is strictly newer than the stored one:
     * stored 1000 with mtime 1000 returns false, while mtime 1001 updates. A missing row reads as
     * 0, so any positive mtime passes the check and the result then comes from
     * updateMessageByServerId. The lookup and the update each run their own table check.
     */
    public static boolean updateUnreceiptCount(String appKey, long serverMsgId, int unreceiptCount, long mtime) {
        if (mtime > getUnreceiptMtime(serverMsgId, appKey)) {
            ContentValues values = new ContentValues();
            values.put(strings[27], unreceiptCount);
            values.put(strings[17], mtime);
            return updateMessageByServerId(appKey, serverMsgId, values);
        }
        return false;
    }

    /**
     * Deletes the row whose local-id column strings[12] equals id and returns the delete result,
     * or FALSE with a warning when the table is missing.
     */
    public static Boolean deleteMessage(int id, String appKey) {
        if (tableExists(appKey)) {
            return ConversationWriter.delete(appKey, StringHelper.joinWords(new String[] {strings[12]}),
                    new String[] {String.valueOf(id)});
        }
        Logger.warn(strings[0], strings[44]);
        return Boolean.FALSE;
    }

    /**
     * Fetches the row with the given local id and builds at most one message from it through
     * firstMessageOf. Returns null when the table is missing or no row matches.
     */
    public static ChatMessage getMessageById(int id, Object target, ConversationType type, String appKey) {
        if(tableExists(appKey)) {
            Cursor cursor = ConversationWriter.query(appKey, null, StringHelper.joinWords(new String[] {strings[12]}),
                    new String[] {String.valueOf(id)}, strings[10], null);
            return firstMessageOf(cursor, appKey, target, type);
        }
        Logger.warn(strings[0], strings[15]);
        return null;
    }

    /**
     * Builds a message from the cursor's first row only and closes the cursor. Returns null for a
     * null or empty cursor, and also when buildMessage yields null.
     */
    private static ChatMessage firstMessageOf(Cursor cursor, String appKey, Object target, ConversationType type) {
        ChatMessage message = null;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToFirst()) {
                    message = buildMessage(appKey, cursor, target, type);
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return message;
    }

    /**
     * Same as getMessageById but matches the server-id column strings[11]; when several rows share
     * that id, only the first row returned is built.
     */
    public static ChatMessage getMessageByServerId(long serverId, Object target, ConversationType type, String appKey) {
        if (tableExists(appKey)) {
            Cursor cursor = ConversationWriter.query(appKey, null, StringHelper.joinWords(new String[] {strings[11]}),
                    new String[] {String.valueOf(serverId)}, strings[10], null);
            return firstMessageOf(cursor, appKey, target, type);
        }
        Logger.warn(strings[0], strings[15]);
        return null;
    }

    /**
     * Builds the message from the first row returned by a query over the whole table, or returns
     * null when the table is missing or the query finds no rows.
     */
    public static ChatMessage getLastMessage(Object target, ConversationType type, String appKey) {
        if (tableExists(appKey)) {
            Cursor cursor = ConversationWriter.query(appKey, null, null, null, strings[35], "");
            return firstMessageOf(cursor, appKey, target, type);
        }
        Logger.warn(strings[0], strings[36]);
        return null;
    }

    /**
     * Collects the strings[3] values of the rows matched by the raw query made of strings[2], the
     * appKey, strings[5] and the conversation id. strings[3] is the column toContentValues fills
     * from getCreateTime and updateCreateTime writes. Returns an empty list when the table is
     * missing or nothing matches.
     */
    public static List<Long> getMessageIds(int conversationId, String appKey) {
        List<Long> ids = new ArrayList<Long>();
        if(tableExists(appKey)) {
            String sql = (new StringBuilder(64)).append(strings[2]).append(appKey).append(strings[5]).append(conversationId).toString();
            Cursor cursor = ConversationWriter.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                try {
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(cursor.getColumnIndex(strings[3]));
                        ids.add(id);
                    }
                } finally {
                    cursor.close();
                }
            } else if (cursor != null) {
                cursor.close();
            }
        }
        Logger.debug(strings[0], strings[6] + conversationId + strings[1] + appKey + strings[4] + ids);
        return ids;
    }

    /**
     * Synchronous counterpart of updateMessageStatus; returns the update result, or false when the
     * table is missing.
     */
    public static boolean setMessageStatus(String appKey, int id, MessageStatus messageStatus) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(strings[23], messageStatus.toString());
        return updateMessageById(appKey, id, contentValues);
    }

    /**
     * Writes the content JSON and the content-type name together, so cursorToMessage later parses
     * the JSON with the matching type.
     */
    public static boolean setMessageContent(String appKey, int id, MessageContent content) {
        ContentValues values = new ContentValues();
        values.put(strings[13], content.toJson());
        values.put(strings[14], String.valueOf(content.getContentType()));
        return updateMessageById(appKey, id, values);
    }

    /**
     * Stores createTime in strings[3], the column that getMessageIds reads.
     */
    public static boolean updateCreateTime(String appKey, int msgId, long createTime) {
        ContentValues values = new ContentValues();
        values.put(strings[3], createTime);
        return updateMessageById(appKey, msgId, values);
    }

    /**
     * Stores the server id in strings[11], the column that getMessageByServerId, getLocalMessageId
     * and the receipt updates match against.
     */
    public static boolean updateServerId(String appKey, int msgId, Long serverId) {
        ContentValues values = new ContentValues();
        values.put(strings[11], serverId);
        return updateMessageById(appKey, msgId, values);
    }

    /**
     * Builds a ChatMessage from the row the cursor currently points at, so callers must move the
     * cursor onto a row first. A stored type name that ContentType.valueOf rejects falls back to
     * unknown, and such rows are rebuilt from the cached raw content in strings[22] instead of the
     * JSON column. Two repairs may start as background writes that nothing waits for: filling an
     * empty from-appKey, and storing a newly found content type and content after re-parsing.
     * Returns null when the cursor is null or re-parsing yields no message.
     */
    private static ChatMessage cursorToMessage(String appKey, Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        final String contentTypeString = cursor.getString(cursor.getColumnIndex(strings[14]));
        final long createTime = cursor.getLong(cursor.getColumnIndex(strings[3]));
        final long serverMsgId = cursor.getLong(cursor.getColumnIndex(strings[11]));
        final int id = cursor.getInt(cursor.getColumnIndex(strings[12]));

        ChatMessage chatMessage;

        ContentType contentType;
        try {
            contentType = ContentType.valueOf(contentTypeString);
        } catch (IllegalArgumentException e) {
            contentType = ContentType.unknown;
        }
        // 未知内容类型时从缓存内容重新解析消息
        if (contentType == ContentType.unknown) {
            Logger.info(strings[0], strings[42]);
            String contentCache = cursor.getString(cursor.getColumnIndex(strings[22]));
            String mDirect = cursor.getString(cursor.getColumnIndex(strings[24]));
            // Unlike the content type, a direction name that MessageDirect.valueOf does not
            // recognize makes it throw.
            MessageDirect direct = MessageDirect.valueOf(mDirect);
            chatMessage = MessageSyncHelper.parseMessage(contentCache, direct, createTime, serverMsgId, 0, 0L, null, false);
        } else {
            chatMessage = new ChatMessage();

            MessageContent content = MessageContent.fromJson(cursor.getString(cursor.getColumnIndex(strings[13])), contentType);
            chatMessage.setContent(content);
            chatMessage.setContentType(contentType);
            chatMessage.setContentTypeName(contentTypeString);
            chatMessage.setCreateTime(createTime);
            chatMessage.setServerMessageId(Long.valueOf(serverMsgId));
        }

        if (chatMessage == null) {
            return null;
        }

        chatMessage.init();
        chatMessage.setId(id);
        chatMessage.setFromName(cursor.getString(cursor.getColumnIndex(strings[18])));
        chatMessage.setFromID(cursor.getString(cursor.getColumnIndex(strings[25])));

        String direct = cursor.getString(cursor.getColumnIndex(strings[24]));
        // Direction and status are read again here for both branches; MessageStatus.valueOf also
        // throws on a name it does not recognize.
        chatMessage.setDirect(MessageDirect.valueOf(direct));

        String status = cursor.getString(cursor.getColumnIndex(strings[23]));
        chatMessage.setStatus(MessageStatus.valueOf(status));

        chatMessage.setFlag(Integer.valueOf(cursor.getInt(cursor.getColumnIndex(strings[26]))));

        // haveRead is stored as 1 or 0 by toContentValues and handed back here as that int.
        chatMessage.setHaveRead(cursor.getInt(cursor.getColumnIndex(strings[19])));
        chatMessage.setUnreceiptCnt(cursor.getInt(cursor.getColumnIndex(strings[27])));
        chatMessage.setUnreceiptMtime(cursor.getLong(cursor.getColumnIndex(strings[17])));

        // 填充附加信息
        chatMessage.setIdList(JsonUtil.fromJson(cursor.getString(cursor.getColumnIndex(strings[20])),
                new TypeToken<List<Long>>() {}));

        // 填充AppKey信息
        String fromAppKey = cursor.getString(cursor.getColumnIndex(strings[21]));
        if (TextUtils.isEmpty(fromAppKey)) {
            chatMessage.setFromAppKey(JCoreInterface.getAppKey());

            // 把当前AppKey补写回数据库
            final int messageId = chatMessage.getId();
            // The write-back happens only while logged in. ContinuationTask runs the update after
            // tableExistsAsync resolves, so this message is returned before the row changes.
            if (CallbackUtil.checkLoggedIn(strings[43])) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(strings[21], JCoreInterface.getAppKey());
                tableExistsAsync(appKey).onSuccessTask(new ContinuationTask(appKey, contentValues, messageId));
            } else {
                Task.forResult(Boolean.FALSE);
            }
        } else {
            chatMessage.setFromAppKey(fromAppKey);
        }

        // 判断内容类型是否有变化 如果有会进行修改
        if (contentType == ContentType.unknown && chatMessage.getContentType() != ContentType.unknown) {
            // Only rows stored as unknown that re-parsing turned into a known type are rewritten.
            // Both writes are asynchronous, and their tasks are not awaited.
            int id_ = chatMessage.getId();
            ContentType ct = chatMessage.getContentType();
            // 在数据库中修改内容类型
            ContentValues contentValues = new ContentValues();
            contentValues.put(strings[14], ct.toString());
            updateMessageValues(appKey, id_, contentValues);
            // 在数据库中修改消息内容
            MessageContent content = chatMessage.getContent();
            updateMessageContent(appKey, chatMessage.getId(), content);
        }

        return chatMessage;
    }

    /**
     * Adds the caller's target and conversation type, which toContentValues never stores, to the
     * parsed message; a null from cursorToMessage is returned as is.
     */
    private static ChatMessage buildMessage(String appKey, Cursor cursor, Object target, ConversationType type) {
        ChatMessage chatMessage = cursorToMessage(appKey, cursor);
        if (chatMessage == null) {
            return null;
        }
        chatMessage.setTargetInfo(target);
        chatMessage.setTargetType(type);
        return chatMessage;
    }

    /**
     * Maps each persisted field to its column; cursorToMessage reads the same columns back, so a
     * column added here must also be read there. The local id column strings[12] is not written.
     * getDirect, getContent, getContentType and getStatus must be non-null, because each one is
     * dereferenced.
     */
    private static ContentValues toContentValues(ChatMessage message) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(strings[18], message.getFromName());
        contentValues.put(strings[25], message.getFromID());
        contentValues.put(strings[24], message.getDirect().toString());
        contentValues.put(strings[20], JsonUtil.toJson(message.getIdList()));

        if (ContentType.custom == message.getContentType()) {
            contentValues.put(strings[13], ((CustomContent) message.getContent()).toJson());
        } else {
            contentValues.put(strings[13], message.getContent().toJson());
        }
        // 内容类型以字符串记录
        contentValues.put(strings[14], message.getContentType().toString());
        contentValues.put(strings[23], message.getStatus().toString());
        contentValues.put(strings[3], message.getCreateTime());
        contentValues.put(strings[21], message.getFromAppKey());
        contentValues.put(strings[11], message.getServerMessageId());
        contentValues.put(strings[22], message.contentCache);
        contentValues.put(strings[26], message.getFlag());

        contentValues.put(strings[19], message.haveRead() ? 1 : 0);
        contentValues.put(strings[27], message.getUnreceiptCnt());
        contentValues.put(strings[17], message.getUnreceiptMtime());

        return contentValues;
    }

    /**
     * Synchronous update of the row whose local-id column strings[12] equals id; returns FALSE
     * with a warning when the table is missing.
     */
    private static Boolean updateMessageById(String appKey, int id, ContentValues contentValues) {
        if (tableExists(appKey)) {
            return ConversationWriter.update(appKey, contentValues, StringHelper.joinWords(new String[] {strings[12]}),
                    new String[] {String.valueOf(id)});
        } else {
            Logger.warn(strings[0], strings[30]);
            return Boolean.FALSE;
        }
    }

    /**
     * Synchronous update of every row whose server-id column strings[11] equals serverId; returns
     * FALSE with a warning when the table is missing.
     */
    private static Boolean updateMessageByServerId(String appKey, long serverId, ContentValues contentValues) {
        if (tableExists(appKey)) {
            return ConversationWriter.update(appKey, contentValues, StringHelper.joinWords(new String[] {strings[11]}),
                    new String[] {String.valueOf(serverId)});
        } else {
            Logger.warn(strings[0], strings[30]);
            return Boolean.FALSE;
        }
    }

    // 字符串按位置轮流与五个数异或解码
    static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
        // The key is picked by index modulo 5, so index 7 uses k2 and index 10 wraps back to k0.
        // The char array is changed in place before it becomes a String, and the result is
        // interned, so equal outputs share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int pos = i % 5;
            chars[i] = (char) (chars[i] ^ (pos == 0 ? k0 : pos == 1 ? k1 : pos == 2 ? k2 : pos == 3 ? k3 : k4));
        }
        return new String(chars).intern();
    }

    /**
     * Texts for saveMessages, decoded once at class load with one shared key set: index 1 is the
     * first Logger argument, 3 and 0 the texts for a missing table and a user mismatch, and 2 the
     * exception text.
     */
    private static final String[] saveStrings = {
            decode("", 125, 50, 104, 71, 38),
            decode("", 125, 50, 104, 71, 38),
            decode("", 125, 50, 104, 71, 38),
            decode("", 125, 50, 104, 71, 38)
    };

    /**
     * Texts for updateMessageValues: index 2 is the column compared to msgId, and 1 and 0 are the
     * warning arguments.
     */
    private static final String[] updateStrings = {
            decode("", 68, 104, 124, 7, 26),
            decode("", 68, 104, 124, 7, 26),
            decode("", 68, 104, 124, 7, 26)
    };

    /**
     * Fragments for updateReceiptStatus: indexes 2 and 0 are the columns that receive the incoming
     * count and mtime, and the rest make up its debug line.
     */
    private static final String[] receiptStrings = {
            decode("", 69, 83, 113, 58, 78),
            decode("", 69, 83, 113, 58, 78),
            decode("", 69, 83, 113, 58, 78),
            decode("", 69, 83, 113, 58, 78),
            decode("", 69, 83, 113, 58, 78),
            decode("", 69, 83, 113, 58, 78),
            decode("", 69, 83, 113, 58, 78)
    };

    /**
     * Main table of column names, SQL fragments and log texts shared by the methods above. Each
     * index has a fixed meaning, so changing one entry affects every method that reads that index.
     */
    private static final String[] strings;

    static {
        // The size must cover the highest index the methods use, 47.
        String[] as = new String[48];
        as[0] = decode("", 29, 112, 17, 72, 122);
        as[1] = decode("", 29, 112, 17, 72, 122);
        as[2] = decode("", 29, 112, 17, 72, 122);
        as[3] = decode("", 29, 112, 17, 72, 122);
        as[4] = decode("", 29, 112, 17, 72, 122);
        as[5] = decode("", 29, 112, 17, 72, 122);
        as[6] = decode("", 29, 112, 17, 72, 122);
        as[7] = decode("", 29, 112, 17, 72, 122);
        as[8] = decode("", 29, 112, 17, 72, 122);
        as[9] = decode("", 29, 112, 17, 72, 122);
        as[10] = decode("", 29, 112, 17, 72, 122);
        as[11] = decode("", 29, 112, 17, 72, 122);
        as[12] = decode("", 29, 112, 17, 72, 122);
        as[13] = decode("", 29, 112, 17, 72, 122);
        as[14] = decode("", 29, 112, 17, 72, 122);
        as[15] = decode("", 29, 112, 17, 72, 122);
        as[16] = decode("", 29, 112, 17, 72, 122);
        as[17] = decode("", 29, 112, 17, 72, 122);
        as[18] = decode("", 29, 112, 17, 72, 122);
        as[19] = decode("", 29, 112, 17, 72, 122);
        as[20] = decode("", 29, 112, 17, 72, 122);
        as[21] = decode("", 29, 112, 17, 72, 122);
        as[22] = decode("", 29, 112, 17, 72, 122);
        as[23] = decode("", 29, 112, 17, 72, 122);
        as[24] = decode("", 29, 112, 17, 72, 122);
        as[25] = decode("", 29, 112, 17, 72, 122);
        as[26] = decode("", 29, 112, 17, 72, 122);
        as[27] = decode("", 29, 112, 17, 72, 122);
        as[28] = decode("", 29, 112, 17, 72, 122);
        as[29] = decode("", 29, 112, 17, 72, 122);
        as[30] = decode("", 29, 112, 17, 72, 122);
        as[31] = decode("", 29, 112, 17, 72, 122);
        as[32] = decode("", 29, 112, 17, 72, 122);
        as[33] = decode("", 29, 112, 17, 72, 122);
        as[34] = decode("", 29, 112, 17, 72, 122);
        as[35] = decode("", 29, 112, 17, 72, 122);
        as[36] = decode("", 29, 112, 17, 72, 122);
        as[37] = decode("", 29, 112, 17, 72, 122);
        as[38] = decode("", 29, 112, 17, 72, 122);
        as[39] = decode("", 29, 112, 17, 72, 122);
        as[40] = decode("", 29, 112, 17, 72, 122);
        as[41] = decode("", 29, 112, 17, 72, 122);
        as[42] = decode("", 29, 112, 17, 72, 122);
        as[43] = decode("", 29, 112, 17, 72, 122);
        as[44] = decode("", 29, 112, 17, 72, 122);
        as[45] = decode("", 29, 112, 17, 72, 122);
        as[46] = decode("", 29, 112, 17, 72, 122);
        as[47] = decode("", 29, 112, 17, 72, 122);
        strings = as;
    }
}
