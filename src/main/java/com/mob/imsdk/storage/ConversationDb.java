/*
 * Stores one row per chat conversation in a per-user SQLite table, holding its id, target id
 * (oid), type (tp), visibility flag (ss), create time (ct) and the target's info as JSON. Writes
 * go through upsertConversation, which checks whether the id exists and then updates or inserts.
 * Reads go through readConversation, which rebuilds an IMConversation and parses info by type.
 * Soft removal sets ss to -1, so listVisibleConversations, keeping only ss 0, drops the row while
 * listAllConversations still returns it. switchUser must run first to set the Context and table.
 */
package com.mob.imsdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mob.imsdk.biz.ErrorReporter;
import com.mob.imsdk.biz.JsonHelper;
import com.mob.imsdk.chat.ImSdkImpl;
import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMReminder;
import com.mob.imsdk.model.IMUser;
import com.mob.tools.utils.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

class ConversationDb {

    private Context context;
    /**
     * Prefix only; switchUser appends the uid, so uid "42" selects table m_cv42.
     */
    private String tableName = "m_cv";
    private String currentUid;

    /**
     * 切换表
     */
    synchronized void switchUser(Context context, String uid) {
        this.context = context;
        this.tableName = "m_cv" + uid;

        // Clears only on a change between two known, different uids while the SDK is enabled;
        // tableName already names the new uid's table here, so that table is the one emptied.
        if(currentUid != null && !TextUtils.isEmpty(uid) && !currentUid.equals(uid)) {
            if(ImSdkImpl.isEnabled()) {
                SQLiteHelper.SingleTableDB dbHelper = openTable();
                try {
                    SQLiteHelper.delete(dbHelper, null, null);
                }catch (Throwable t) {
                    ErrorReporter.getInstance().logError(t);
                }finally {
                    SQLiteHelper.close(dbHelper);
                }
            }
        }
        currentUid = uid;
    }

    /**
     * Passes justUpdate false and showIt true: an existing row is updated and marked visible
     * again, and a missing row is inserted when objInfo is given.
     */
    synchronized long saveConversation(IMConversation conversation, Object objInfo) {
        return upsertConversation(conversation, objInfo, false, true);
    }

    /**
     * Here showIt is false, so an update leaves ss as stored; with justUpdate true a missing
     * conversation is never inserted.
     */
    synchronized long saveConversation(IMConversation conversation, Object objInfo, boolean justUpdate) {
        return upsertConversation(conversation, objInfo, justUpdate, false);
    }

    /**
     * Defaults to a soft removal that only hides the conversation.
     */
    synchronized long removeConversation(String conversationId) {
        return removeConversation(conversationId, false);
    }

    /**
     * Rewrites the primary id column from originalId to newId and returns the helper's update
     * result, or 0 if it threw; oid, type and info are untouched.
     */
    synchronized long renameConversation(String originalId, String newId) {
        SQLiteHelper.SingleTableDB dbHelper = openTable();
        try {
            ContentValues values = new ContentValues();
            values.put("id", newId);
            String where = "id = ? ";
            String[] whereArgs = new String[]{originalId};
            return SQLiteHelper.update(dbHelper, values, where, whereArgs);
        }catch (Throwable t) {
            ErrorReporter.getInstance().logError(t);
        } finally {
            SQLiteHelper.close(dbHelper);
        }
        return 0;
    }

    synchronized long removeConversation(String conversationId, boolean hard) {
        SQLiteHelper.SingleTableDB dbHelper = openTable();
        try {
            // hard deletes the row; otherwise ss becomes -1, which keeps the row and its info for
            // listAllConversations and for a later upsert with showIt to show again.
            if(hard) {
                String where = "id = ? ";
                String[] whereArgs = new String[]{conversationId};
                return SQLiteHelper.delete(dbHelper, where, whereArgs);
            } else {
                ContentValues values = new ContentValues();
                values.put("ss", -1);
                String where = "id = ? ";
                String[] whereArgs = new String[]{conversationId};
                return SQLiteHelper.update(dbHelper, values, where, whereArgs);
            }
        }catch (Throwable t) {
            ErrorReporter.getInstance().logError(t);
        } finally {
            SQLiteHelper.close(dbHelper);
        }
        return 0;
    }

    /**
     * 根据目标id查询会话id
     */
    synchronized String findConversationId(String targetId, int type) {
        SQLiteHelper.SingleTableDB dbHelper = openTable();
        Cursor cursor = null;
        try {
            // oid holds the group id for group chats and the other user's id for user chats, as
            // written by upsertConversation; the first matching row's id is returned, or null when
            // none matches or on error.
            String selection = "tp = " + type + " and oid = ? ";
            String[] selectionArgs = new String[]{targetId};
            cursor = SQLiteHelper.query(dbHelper, new String[]{"id"}, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndex("id"));
            }
        }catch (Throwable t) {
            ErrorReporter.getInstance().logError(t);
        } finally {
            if (cursor != null) cursor.close();
            SQLiteHelper.close(dbHelper);
        }
        return null;
    }

    synchronized List<IMConversation> listVisibleConversations() {
        SQLiteHelper.SingleTableDB dbHelper = openTable();
        Cursor cursor = null;
        try {
            // Only rows with ss 0 are visible, ordered newest first by ct; an empty result returns
            // null, not an empty list.
            String selection = "ss= 0";
            cursor = SQLiteHelper.query(dbHelper, null, selection, null, "ct desc");
            if (cursor != null && cursor.getCount() > 0) {
                List<IMConversation> resList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    IMConversation conversation = readConversation(cursor);
                    resList.add(conversation);
                } while (cursor.moveToNext());
                return resList;
            }
        }catch (Throwable t) {
            ErrorReporter.getInstance().logError(t);
        } finally {
            if (cursor != null) cursor.close();
            SQLiteHelper.close(dbHelper);
        }
        return null;
    }

    synchronized IMConversation getConversation(String id) {
        SQLiteHelper.SingleTableDB dbHelper = openTable();
        Cursor cursor = null;
        try {
            String selection = "id = ? ";
            String[] selectionArgs = new String[]{id};
            cursor = SQLiteHelper.query(dbHelper, null, selection, selectionArgs, null);
            // The row is returned whatever its ss value, so hidden conversations are still found
            // by id.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return readConversation(cursor);
            }
        }catch (Throwable t) {
            ErrorReporter.getInstance().logError(t);
        } finally {
            if (cursor != null) cursor.close();
            SQLiteHelper.close(dbHelper);
        }
        return null;
    }

    /**
     * 列出所有会话
     */
    synchronized List<IMConversation> listAllConversations() {
        SQLiteHelper.SingleTableDB dbHelper = openTable();
        Cursor cursor = null;
        try {
            // ss 0显示, -1隐藏
            String sortOrder = "ct desc ";
            // No selection, so hidden rows with ss -1 are included; as with the visible list, no
            // rows gives null.
            cursor = SQLiteHelper.query(dbHelper, null, null, null, sortOrder);
            if(cursor != null && cursor.getCount() > 0) {
                List<IMConversation> list = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    IMConversation conversation = readConversation(cursor);
                    list.add(conversation);
                } while (cursor.moveToNext());
                return list;
            }
        }catch (Throwable t) {
            ErrorReporter.getInstance().logError(t);
        } finally {
            if (cursor != null) cursor.close();
            SQLiteHelper.close(dbHelper);
        }
        return null;
    }

    private synchronized SQLiteHelper.SingleTableDB openTable() {
        SQLiteHelper.SingleTableDB dbHelper = SQLiteHelper.getDatabase(context, tableName);
        // id is the primary key; the schema is declared on every open so each method works on the
        // same columns under the current tableName.
        dbHelper.addField("id", "VARCHAR(64)", true);
        dbHelper.setPrimary("id", false);
        // 会话类型不同, 这里的意义也不同
        // 单聊就是对方id oid, 群聊就是gid
        dbHelper.addField("oid", "VARCHAR(64)", false);
        dbHelper.addField("tp", "integer", false);
        // ss 0显示, -1隐藏
        dbHelper.addField("ss", "integer", true);
        dbHelper.addField("ct", "long", false);
        dbHelper.addField("info", "text", false);
        return dbHelper;
    }

    /**
     * 更新或者插入新会话
     */
    private synchronized long upsertConversation(IMConversation conversation, Object objInfo, boolean justUpdate, boolean showIt) {
        // A null conversation writes nothing and returns 0.
        if(conversation == null) {
            return 0;
        }
        long res = 0;
        SQLiteHelper.SingleTableDB dbHelper = openTable();

        ContentValues values = new ContentValues();
        values.put("id", conversation.getId());
        values.put("tp", conversation.getType());
        values.put("ct", conversation.getCreateTime());
        // With objInfo null, info and oid are left out, so an update keeps their stored values.
        // Otherwise objInfo must be an IMGroup for group conversations and an IMUser for user
        // ones; these casts run before the try, so a mismatch reaches the caller. For any other
        // type oid is the conversation id itself, e.g. id r1 stores oid r1.
        if(objInfo != null) {
            values.put("info", JsonHelper.json.fromObject(objInfo));
            String targetId = conversation.getType() == IMConversation.TYPE_GROUP ? ((IMGroup)objInfo).getId() : (conversation.getType() == IMConversation.TYPE_USER ? ((IMUser)objInfo).getId() : conversation.getId());
            values.put("oid", targetId);
        }

        // 是否要显示
        if(showIt) {
            values.put("ss", 0);
        }


        Cursor cursor = null;
        try {
            String selection = "id = ? ";
            String[] selectionArgs = new String[]{conversation.getId()};
            cursor = SQLiteHelper.query(dbHelper, null, selection, selectionArgs, null);
            // An existing id is always updated; a new row is inserted only when justUpdate is
            // false and objInfo is present, so no row is created without info and oid. New rows
            // get ss 0 even when showIt is false. The result is the helper's return value, or 0
            // when nothing was written or an error was logged.
            if (cursor != null && cursor.getCount() != 0) {
                // 更新
                res = SQLiteHelper.update(dbHelper, values, selection, selectionArgs);
            } else if (!justUpdate && objInfo != null) {
                // 新会话默认显示
                values.put("ss", 0);
                // 不存在新增
                res =  SQLiteHelper.insert(dbHelper, values);
            }
        }catch (Throwable t) {
            ErrorReporter.getInstance().logError(t);
        }finally {
            if (cursor != null) cursor.close();
            SQLiteHelper.close(dbHelper);
        }
        return res;
    }

    /**
     * 查询数据转成IMConversation
     */
    private IMConversation readConversation(Cursor cursor) {
        // oid and ss are not read back; only id, tp, ct and info shape the result.
        String id = cursor.getString(cursor.getColumnIndex("id"));
        int type = cursor.getInt(cursor.getColumnIndex("tp"));
        long createTime = cursor.getLong(cursor.getColumnIndex("ct"));

        String info = cursor.getString(cursor.getColumnIndex("info"));
        IMConversation conversation = new IMConversation();
        conversation.setId(id);
        conversation.setType(type);
        // info is parsed by tp: group into IMGroup, user into IMUser, reminder into IMReminder;
        // for other types or empty info the conversation carries no target info.
        if(!TextUtils.isEmpty(info)) {
            if(type == IMConversation.TYPE_GROUP) {
                IMGroup group = JsonHelper.json.fromJson(info, IMGroup.class);
                conversation.setGroupInfo(group);
            } else if(type == IMConversation.TYPE_USER) {
                IMUser imUser = JsonHelper.json.fromJson(info, IMUser.class);
                conversation.setOtherInfo(imUser);
            } else if(type == IMConversation.TYPE_REMINDER) {
                IMReminder reminder = JsonHelper.json.fromJson(info, IMReminder.class);
                conversation.setReminderInfo(reminder);
            }
        }
        conversation.setCreateTime(createTime);
        return conversation;
    }

}
