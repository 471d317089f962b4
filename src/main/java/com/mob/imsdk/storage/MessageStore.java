package com.mob.imsdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mob.imsdk.biz.ApiClient;
import com.mob.imsdk.biz.ErrorReporter;
import com.mob.imsdk.biz.ServerTime;
import com.mob.imsdk.chat.GroupManager;
import com.mob.imsdk.chat.ImDataHelper;
import com.mob.imsdk.chat.ImSdkImpl;
import com.mob.imsdk.model.IMMessage;
import com.mob.tools.utils.SQLiteHelper;
import com.mob.tools.utils.SQLiteHelper.SingleTableDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every operation opens the current owner's table and closes it in finally; failures are reported
 * and turned into 0 or null.
 */
class MessageStore {
    private Context context;
    private String ownerId;
    private String tableName = "m_ms";

    private ContentValues toContentValues(IMMessage mo, long readTime, boolean info) {
        ContentValues cv = new ContentValues();
        int t = mo.getType();

        cv.put("cid", mo.getConversationId());
        cv.put("id", mo.getId());
        cv.put("tp", t);
        cv.put("f", mo.getFrom());
        cv.put("t", mo.getTo());
        cv.put("st", mo.getStatus());
        // A zero or negative create time leaves ct out of the row here; a full write fills in a
        // zero create time below.
        if (mo.getCreateTime() > 0) {
            cv.put("ct", mo.getCreateTime());
        }

        // When info is true only the header columns are written, so an update keeps the stored
        // read time, attach, body and warn data.
        if (!info) {
            // 获取不到createTime的直接使用客户端时间
            if (mo.getCreateTime() == 0) {
                mo.setCreateTime(System.currentTimeMillis());
                cv.put("ct", mo.getCreateTime());
            }
            cv.put("rdt", readTime);

            IMMessage.Attach attach = mo.getAttach();
            if (attach != null) {
                cv.put("ac", ApiClient.JsonHelper.fromObject(attach));
            }

            if (!TextUtils.isEmpty(mo.getBody())) {
                cv.put("bd", mo.getBody());
            }

            IMMessage.WarnData warnData = mo.getWarnData();
            if (warnData != null) {
                cv.put("wd", ApiClient.JsonHelper.fromObject(warnData));
            }
        }

        return cv;
    }

    private IMMessage fromCursor(Cursor c) {
        IMMessage mo = new IMMessage();
        String cid = c.getString(c.getColumnIndex("cid"));
        int type = c.getInt(c.getColumnIndex("tp"));
        String id = c.getString(c.getColumnIndex("id"));
        String localnid = c.getString(c.getColumnIndex("local_nid"));
        String from = c.getString(c.getColumnIndex("f"));
        String to = c.getString(c.getColumnIndex("t"));
        String ac = c.getString(c.getColumnIndex("ac"));
        String bd = c.getString(c.getColumnIndex("bd"));
        long ct = c.getLong(c.getColumnIndex("ct"));
        long rd = c.getLong(c.getColumnIndex("rdt"));
        int status = c.getInt(c.getColumnIndex("st"));
        String warnDataString = c.getString(c.getColumnIndex("wd"));

        mo.setConversationId(cid);
        mo.setType(type);
        mo.setId(id);
        mo.setLocalnid(localnid);
        mo.setTo(to);
        mo.setFrom(from);
        mo.setStatus(status);
        if (!TextUtils.isEmpty(ac)) {
            mo.setAttach(ApiClient.JsonHelper.fromJson(ac, IMMessage.Attach.class));
        }
        if (!TextUtils.isEmpty(warnDataString)) {
            IMMessage.WarnData warnData = ApiClient.JsonHelper.fromJson(warnDataString, IMMessage.WarnData.class);
            // Warn data is stored as JSON, so nested users and groups come back as raw maps and
            // are rebuilt into objects by warn type; unknown types keep their raw data.
            if (warnData != null && warnData.getData() != null) {
                // 将原始map数据转换为对象
                HashMap<String, Object> data = warnData.getData();
                if (warnData.getType() == IMMessage.WarnData.WARN_CREATE_GROUP) {
                    data.put("group", GroupManager.toGroup((HashMap<String, Object>) data.get("group"), false));
                } else if (warnData.getType() == IMMessage.WarnData.WARN_GROUP_MEMBER_INVITED) {
                    data.put("inviter", ImDataHelper.toSimpleUser((HashMap<String, Object>) data.get("inviter")));
                    ArrayList<HashMap<String, Object>> users = (ArrayList<HashMap<String, Object>>) data.get("users");
                    // An empty or missing users list is left as it was.
                    if (users != null && users.size() > 0) {
                        ArrayList<Object> simpleUsers = new ArrayList<>();
                        for (HashMap<String, Object> user : users) {
                            simpleUsers.add(ImDataHelper.toSimpleUser(user));
                        }
                        data.put("users", simpleUsers);
                    }
                } else if (warnData.getType() == IMMessage.WarnData.WARN_GROUP_MEMBER_JOINED || warnData.getType() == IMMessage.WarnData.WARN_GROUP_MEMBER_OUT) {
                    data.put("user", ImDataHelper.toSimpleUser((HashMap<String, Object>) data.get("user")));
                } else if (warnData.getType() == IMMessage.WarnData.WARN_GROUP_MEMBER_REMOVED) {
                    data.put("owner", ImDataHelper.toSimpleUser((HashMap<String, Object>) data.get("owner")));
                    ArrayList<HashMap<String, Object>> users = (ArrayList<HashMap<String, Object>>) data.get("users");
                    if (users != null && users.size() > 0) {
                        ArrayList<Object> simpleUsers = new ArrayList<>();
                        for (HashMap<String, Object> user : users) {
                            simpleUsers.add(ImDataHelper.toSimpleUser(user));
                        }
                        data.put("users", simpleUsers);
                    }
                } else if (warnData.getType() == IMMessage.WarnData.WARN_GROUP_OWNER_CHANGED) {
                    data.put("oldOwner", ImDataHelper.toSimpleUser((HashMap<String, Object>) data.get("oldOwner")));
                    data.put("newOwner", ImDataHelper.toSimpleUser((HashMap<String, Object>) data.get("newOwner")));
                } else if (warnData.getType() == IMMessage.WarnData.WARN_GROUP_NAME_CHANGED || warnData.getType() == IMMessage.WarnData.WARN_GROUP_NOTICE_CHANGED) {
                    data.put("user", ImDataHelper.toSimpleUser((HashMap<String, Object>) data.get("user")));
                } else if (warnData.getType() == IMMessage.WarnData.WARN_GROUP_REMOVED || warnData.getType() == IMMessage.WarnData.WARN_GROUP_YOU_REMOVED) {
                    data.put("owner", ImDataHelper.toSimpleUser((HashMap<String, Object>) data.get("owner")));
                }

            }
            mo.setWarnData(warnData);
        }
        mo.setBody(bd);
        mo.setCreateTime(ct);
        // Any positive read time counts as read; both 0 and -1 read as unread here.
        mo.setRead(rd > 0);
        // 填充发送者的用户信息
        if (mo.getType() == IMMessage.TYPE_GROUP || mo.getType() == IMMessage.TYPE_USER) {
            mo.setFromUserInfo(ChatDataManager.getUserById(mo.getFrom()));
        }

        return mo;
    }

    private void migrateLegacyData(Context context) {
        List<IMMessage> list = null;

        // buildTableName(null) yields "m_ms" + "null", the legacy table name; its rows are read
        // oldest first and then deleted from it.
        SingleTableDB db = openTable(buildTableName(null));
        try {
            Cursor c = SQLiteHelper.query(db, null, null, null, "ct asc");
            if (c != null && c.getCount() > 0) {
                list = new ArrayList<IMMessage>();

                c.moveToFirst();
                do {
                    list.add(fromCursor(c));
                } while (c.moveToNext());

                SQLiteHelper.delete(db, null, null);
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }

        if (list != null && !list.isEmpty()) {
            db = openTable(tableName);
            try {
                Cursor c = SQLiteHelper.query(db, null, null, null, null);
                // Rows are copied only into an empty target table; if the owner's table already
                // holds anything, the legacy rows are dropped because they were already deleted
                // above.
                if (c == null || c.getCount() == 0) {
                    // 若已经存在则不复制
                    for (IMMessage mo : list) {
                        // Read messages get the current time as their read time and unread ones
                        // get 0, so the original read time is not kept.
                        ContentValues cv = buildValues(mo, mo.isRead() ?
                                System.currentTimeMillis() : 0);
                        try {
                            SQLiteHelper.insert(db, cv);
                        } catch (Throwable t) {
                            ErrorReporter.getInstance().d(t);
                        }
                    }
                }

            } catch (Throwable t) {
                ErrorReporter.getInstance().d(t);
            } finally {
                SQLiteHelper.close(db);
            }
        }
    }

    private ContentValues buildValues(IMMessage mo, long readTime) {
        return toContentValues(mo, readTime, false);
    }

    private String buildTableName(String uid) {
        return "m_ms" + uid;
    }

    /**
     * Every call registers the same column set before use; id is the primary key, so inserting a
     * duplicate id goes through the error handler and returns 0.
     */
    private synchronized SingleTableDB openTable(String name) {
        SingleTableDB db = SQLiteHelper.getDatabase(context, name);
        db.addField("cid", "VARCHAR(64)", true);
        db.addField("id", "VARCHAR(64)", true);
        db.setPrimary("id", false);
        db.addField("local_nid", "VARCHAR(64)", false);
        db.addField("tp", "integer", false);
        db.addField("f", "VARCHAR(512)", false);
        db.addField("t", "VARCHAR(512)", false);
        db.addField("ac", "text", false);
        db.addField("bd", "text", false);
        db.addField("ct", "long", false);
        db.addField("rdt", "long", false);
        db.addField("st", "integer", false);
        db.addField("wd", "text", false); // warndata
        return db;
    }

    /**
     * Empty ids return null without opening the table.
     */
    private IMMessage queryById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        SingleTableDB db = openTable(tableName);
        Cursor c = null;
        try {
            c = SQLiteHelper.query(db, null, "id = ? ", new String[]{id}, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                return fromCursor(c);
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            if (c != null) {
                c.close();
            }
            SQLiteHelper.close(db);
        }
        return null;
    }

    /**
     * 查询指定会话列表的未读数
     *
     * @param cids 会话id
     * @return 未读数量
     */
    synchronized int countUnreadByConversations(String[] cids) {
        if (null == cids || cids.length < 1) {
            return 0;
        }
        SingleTableDB db = openTable(tableName);
        try {
            StringBuffer condition = new StringBuffer();
            condition.append("(");
            condition.append("?");
            for (int i = 1; i < cids.length; i++) {
                condition.append(",");
                condition.append("?");
            }
            condition.append(")");
            // Builds one placeholder per id, for example three ids give "rdt = 0 and cid in
            // (?,?,?)".
            condition = new StringBuffer("rdt = 0 and cid in " + condition);
            Cursor c = SQLiteHelper.query(db, null, condition.toString().trim(), cids, null);
            if (c != null && c.getCount() > 0) {
                return c.getCount();
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }

        return 0;
    }

    synchronized long resetSendingMessages() {
        ContentValues cv = new ContentValues();
        cv.put("st", IMMessage.STATUS_FAILED);
        SingleTableDB db = openTable(tableName);
        try {
            // Status 2 rows go back to status 1 and the number of changed rows is returned.
            return SQLiteHelper.update(db, cv, "st = 2", null);
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }
        return 0;
    }

    synchronized long insertMessage(IMMessage mo, long ct) {
        SingleTableDB db = openTable(tableName);
        // Type 5 messages with no warn data, or warn data of type 2, are stored as already read;
        // all other messages feed their create time to ServerTime instead.
        if (mo.getType() == IMMessage.TYPE_WARN) {
            // 直接标记为已读
            if (mo.getWarnData() == null || mo.getWarnData().getType() == IMMessage.WarnData.WARN_CREATE_GROUP)
                ct = System.currentTimeMillis();
        } else {
            ServerTime.update(mo.getCreateTime());
        }
        ContentValues cv = buildValues(mo, ct);
        try {
            return SQLiteHelper.insert(db, cv);
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }
        return 0;
    }

    synchronized long updateReceiptStatus(String uid, int count, boolean read) {
        SingleTableDB db = openTable(tableName);
        ContentValues cv = new ContentValues();
        // Receipt flag: -1 marks read by receipt and 0 marks unread; the update only flips rows in
        // the opposite state, so it never touches rows that carry a real read timestamp.
        cv.put("rdt", read ? -1 : 0);
        try {
            // A count of 3 matches the recipient column, any other value matches the sender
            // column.
            return SQLiteHelper.update(db, cv, (count == 3 ? "t" : "f") +
                            " = ? and " + "rdt" + " = " + (read ? 0 : -1),
                    new String[]{uid});
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }
        return 0;
    }

    synchronized long saveMessage(String sortId, IMMessage mo, boolean info) {
        // A row with id sortId is updated in place, otherwise a new row is inserted; the written
        // id comes from mo, so the update can also change the row's id.
        IMMessage old = queryById(sortId);
        SingleTableDB db = openTable(tableName);
        ContentValues cv = toContentValues(mo, System.currentTimeMillis(), info);
        try {
            if (old == null) {
                return SQLiteHelper.insert(db, cv);
            } else {
                return SQLiteHelper.update(db, cv, "id = ? ", new String[]{sortId});
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }
        return 0;
    }

    synchronized long changeConversationId(String oldId, String newId) {
        SingleTableDB db = openTable(tableName);
        try {
            ContentValues cv = new ContentValues();
            cv.put("cid", newId);
            return SQLiteHelper.update(db, cv, "cid = ? ", new String[]{oldId});
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }
        return 0;
    }

    synchronized IMMessage getLatestMessage(String cid) {
        SingleTableDB db = openTable(tableName);
        try {
            Cursor c = SQLiteHelper.query(db, null, "cid = ? ", new String[]{cid}, "ct desc limit 1");
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                return fromCursor(c);
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }
        return null;
    }

    synchronized List<IMMessage> getMessagesPage(String cid, int pageSize, int pageNo) {
        SingleTableDB db = openTable(tableName);
        Cursor c = null;
        try {
            // Page numbers start at 1 and anything below is treated as 1; for example pageSize 20
            // and pageNo 3 skip 40 rows.
            if (pageNo <= 0) {
                pageNo = 1;
            }
            pageNo = pageNo - 1;
            c = SQLiteHelper.query(db, null, "cid = ? ", new String[]{cid},
                    "ct desc " + " limit " + pageSize + " offset " + pageNo * pageSize);
            if (c != null && c.getCount() > 0) {
                List<IMMessage> list = new ArrayList<IMMessage>();
                c.moveToFirst();
                do {
                    list.add(fromCursor(c));
                } while (c.moveToNext());
                return list;
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            if (c != null) {
                c.close();
            }
            SQLiteHelper.close(db);
        }
        // An empty page returns null, not an empty list.
        return null;
    }

    synchronized List<IMMessage> getMessagesBefore(String cid, int pageSize, long ct) {
        SingleTableDB db = openTable(tableName);
        try {
            Cursor c = SQLiteHelper.query(db, null,
                    ct == 0 ? "cid = ? " : "cid = ? and ct < " + ct,
                    new String[]{cid},
                    "ct desc " + " limit " + pageSize);
            if (c != null && c.getCount() > 0) {
                List<IMMessage> list = new ArrayList<IMMessage>();
                c.moveToFirst();
                do {
                    list.add(fromCursor(c));
                } while (c.moveToNext());
                return list;
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }
        return null;
    }

    synchronized void switchOwner(Context context, String ownerId) {
        this.context = context;
        // Each owner gets its own table, "m_ms" followed by the owner id, so switching owners
        // never mixes messages.
        tableName = buildTableName(ownerId);
        // The first non-empty owner after construction pulls rows out of the shared un-suffixed
        // table into this owner's table; switching between two different owners instead empties
        // the previous owner's table, and only while the SDK is enabled.
        if (this.ownerId == null && !TextUtils.isEmpty(ownerId)) {
            migrateLegacyData(context);
        } else if (this.ownerId != null
                && !TextUtils.isEmpty(ownerId)
                && !this.ownerId.equals(ownerId)) {
            if (ImSdkImpl.isEnabled()) {
                SingleTableDB db = openTable(buildTableName(this.ownerId));
                try {
                    SQLiteHelper.delete(db, null, null);
                } catch (Throwable t) {
                    ErrorReporter.getInstance().d(t);
                } finally {
                    SQLiteHelper.close(db);
                }
            }
        }

        this.ownerId = ownerId;
    }

    /**
     * 读取所有会话的未读数
     *
     * @return 未读数量
     */
    synchronized int countUnread() {
        SingleTableDB db = openTable(tableName);
        try {
            // Only rdt = 0 counts here, unlike countUnreadInConversation, which also counts -1.
            Cursor c = SQLiteHelper.query(db, null, "rdt = 0", null, null);
            if (c != null && c.getCount() > 0) {
                return c.getCount();
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }
        return 0;
    }

    synchronized String getFromById(String id) {
        SingleTableDB db = openTable(tableName);
        try {
            Cursor c = SQLiteHelper.query(db, null, "id = ? ", new String[]{id}, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                return c.getString(c.getColumnIndex("f"));
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }
        return null;
    }

    synchronized long markAllRead() {
        SingleTableDB db = openTable(tableName);
        ContentValues cv = new ContentValues();
        cv.put("rdt", System.currentTimeMillis());
        try {
            // Stamps every unread or receipt-marked row with the current time, across all
            // conversations.
            return SQLiteHelper.update(db, cv, "rdt in (0, -1)", null);
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }
        return 0;
    }

    synchronized long updateLocalNid(String localNid) {
        SingleTableDB db = openTable(tableName);
        ContentValues cv = new ContentValues();
        cv.put("local_nid", localNid);
        try {
            // The given value is used both as the new local_nid and to pick the row by id, and 0
            // is always returned whatever the update did.
            SQLiteHelper.update(db, cv, "id = ? ", new String[]{localNid});
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }
        return 0;
    }

    /**
     * Empty local ids return null without a query.
     */
    synchronized IMMessage getByLocalNid(String localNid) {
        if (TextUtils.isEmpty(localNid)) {
            return null;
        }
        SingleTableDB db = openTable(tableName);
        try {
            Cursor c = SQLiteHelper.query(db, null, "local_nid = ? ", new String[]{localNid}, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                return fromCursor(c);
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }
        return null;
    }


    synchronized IMMessage getMessageById(String local_id) {
        SingleTableDB db = openTable(tableName);
        try {
            Cursor c = SQLiteHelper.query(db, null, "id = ? ", new String[]{local_id}, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                return fromCursor(c);
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }
        return null;
    }

    synchronized long markFailedById(String id) {
        ContentValues cv = new ContentValues();
        cv.put("st", IMMessage.STATUS_FAILED);
        SingleTableDB db = openTable(tableName);
        try {
            return SQLiteHelper.update(db, cv, "id = ? ", new String[]{id});
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }
        return 0;
    }

    synchronized int deleteById(String id) {
        SingleTableDB db = openTable(tableName);
        try {
            return SQLiteHelper.delete(db, "id = ? ", new String[]{id});
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }
        return 0;
    }

    synchronized int deleteByLocalNid(String localNid) {
        SingleTableDB db = openTable(tableName);
        try {
            return SQLiteHelper.delete(db, "local_nid = ? ", new String[]{localNid});
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }
        return 0;
    }

    synchronized int countUnreadInConversation(String id) {
        SingleTableDB db = openTable(tableName);
        try {
            // Both 0 and -1 count as unread, so receipt-marked messages are included.
            Cursor c = SQLiteHelper.query(db, null, "rdt in (0, -1) and cid = ? ",
                    new String[]{id}, null);
            if (c != null && c.getCount() > 0) {
                return c.getCount();
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }
        return 0;
    }

    synchronized long markReadById(String id) {
        SingleTableDB db = openTable(tableName);
        // queryById opens and closes its own handle while db is already open here.
        IMMessage mo = queryById(id);
        if (mo == null) {
            return 0;
        }
        // The whole row is rewritten from the stored copy with the current read time, but only
        // when it was still unread or receipt-marked.
        ContentValues cv = buildValues(mo, System.currentTimeMillis());
        try {
            return SQLiteHelper.update(db, cv, "id = ? and rdt in (0, -1)",
                    new String[]{id});
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }
        return 0;
    }

    synchronized long markConversationRead(String id) {
        SingleTableDB db = openTable(tableName);
        ContentValues cv = new ContentValues();
        cv.put("rdt", System.currentTimeMillis());
        try {
            return SQLiteHelper.update(db, cv, "cid = ? and rdt in (0, -1)",
                    new String[]{id});
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }
        return 0;
    }

    synchronized long deleteByConversation(String cid) {
        SingleTableDB db = openTable(tableName);
        try {
            return SQLiteHelper.delete(db, "cid = ? ", new String[]{cid});
        } catch (Throwable t) {
            ErrorReporter.getInstance().d(t);
        } finally {
            SQLiteHelper.close(db);
        }
        return 0;
    }
}
