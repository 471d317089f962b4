/*
 * Caches group details in a per-user SQLite table keyed by group id, with name, description,
 * notice, create time, member count, and the owner and member list stored as JSON text. saveGroup
 * turns an IMGroup into column values with toContentValues, then updates or inserts depending on
 * whether the id exists. getGroup reads one row back through readGroup, which rebuilds the owner
 * and members from JSON. switchUser must run first to set the Context and table name, and each
 * other method opens and closes the table around its work.
 */
package com.mob.imsdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mob.imsdk.biz.ErrorReporter;
import com.mob.imsdk.biz.JsonHelper;
import com.mob.imsdk.chat.ImSdkImpl;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMUser;
import com.mob.tools.utils.SQLiteHelper;

import java.util.ArrayList;
import java.util.HashMap;

class GroupDb {

    private Context context;
    /**
     * Prefix only; switchUser appends the uid, so uid "42" gives table m_gp42.
     */
    private String tableName = "m_gp";
    private String currentUid;

    /**
     * 切换表
     */
    synchronized void switchUser(Context context, String uid) {
        this.context = context;
        tableName = "m_gp" + uid;

        // Clears only when switching between two different known uids while the SDK is enabled;
        // the emptied table is the one already named for the new uid.
        if(currentUid != null && !TextUtils.isEmpty(uid) && !currentUid.equals(uid)) {
            if(ImSdkImpl.isEnabled()) {
                SQLiteHelper.SingleTableDB dbHelper = openTable();
                try {
                    SQLiteHelper.delete(dbHelper, null, null);
                }catch (Throwable t) {
                    ErrorReporter.getInstance().logError(t);
                } finally {
                    SQLiteHelper.close(dbHelper);
                }
            }
        }
        currentUid = uid;
    }

    synchronized IMGroup getGroup(String groupId) {
        // A null or empty id returns null without opening the table.
        if(TextUtils.isEmpty(groupId)) {
            return null;
        }
        SQLiteHelper.SingleTableDB dbHelper = openTable();
        Cursor cursor = null;
        try {
            String selection = "id = ? ";
            String[] selectionArgs = new String[]{groupId};
            cursor = SQLiteHelper.query(dbHelper, null, selection, selectionArgs, null);
            if(cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                IMGroup group = readGroup(cursor);
                return group;
            }
        }catch (Throwable t) {
            ErrorReporter.getInstance().logError(t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            SQLiteHelper.close(dbHelper);
        }
        return null;
    }

    /**
     * group must not be null, since toContentValues reads it before the try. The existence query
     * decides update versus insert, making this an upsert on id; any error is logged and yields 0.
     */
    synchronized long saveGroup(IMGroup group) {
        long res = 0;
        SQLiteHelper.SingleTableDB dbHelper = openTable();
        ContentValues values = toContentValues(group);
        Cursor cursor = null;
        try {
            String selection = "id = ? ";
            String[] selectionArgs = new String[]{group.getId()};
            cursor = SQLiteHelper.query(dbHelper, null, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() != 0) {
                // 更新
                res = SQLiteHelper.update(dbHelper, values, selection, selectionArgs);
            } else {
                // 不存在新增
                res =  SQLiteHelper.insert(dbHelper, values);
            }
        }catch (Throwable t) {
            ErrorReporter.getInstance().logError(t);
            res = 0;
        }finally {
            if (cursor != null) {
                cursor.close();
            }
            SQLiteHelper.close(dbHelper);
        }
        return res;
    }

    /**
     * Returns the helper's delete result for this id, or 0 if it threw; here the error is printed
     * to the stack trace instead of going to ErrorReporter.
     */
    synchronized int deleteGroup(String groupId) {
        SQLiteHelper.SingleTableDB dbHelper = openTable();
        try {
            String where = "id = ? ";
            String[] whereArgs = new String[]{groupId};
            return SQLiteHelper.delete(dbHelper, where, whereArgs);
        }catch (Throwable t) {
            t.printStackTrace();
        } finally {
            SQLiteHelper.close(dbHelper);
        }
        return 0;
    }

    /**
     * Every column is written each time, so an update replaces all stored fields, owner and member
     * list included, with the group's current values; owner and members become JSON through
     * JsonHelper.
     */
    private ContentValues toContentValues(IMGroup group) {
        ContentValues values = new ContentValues();
        values.put("id", group.getId());
        values.put("n", group.getName());
        values.put("d", group.getDesc());
        values.put("nc", group.getNotice());
        values.put("ct", group.getCreateTime());
        values.put("o",  JsonHelper.json.fromObject(group.getOwnerInfo()));
        values.put("m", JsonHelper.json.fromObject(group.getMemberList()));
        values.put("ms", group.getMemberSize());
        return values;
    }

    /**
     * SQL操作
     */
    private IMGroup readGroup(Cursor cursor) {
        IMGroup group = new IMGroup();
        group.setId(cursor.getString(cursor.getColumnIndex("id")));
        group.setName(cursor.getString(cursor.getColumnIndex("n")));
        group.setDesc(cursor.getString(cursor.getColumnIndex("d")));
        group.setNotice(cursor.getString(cursor.getColumnIndex("nc")));
        group.setCreateTime(cursor.getLong(cursor.getColumnIndex("ct")));
        group.setMemberSize(cursor.getInt(cursor.getColumnIndex("ms")));

        // ownerId is taken from the parsed owner object, not from a column of its own.
        String owner = cursor.getString(cursor.getColumnIndex("o"));
        IMUser ownerInfo = JsonHelper.json.fromJson(owner, IMUser.class);
        group.setOwnerId(ownerInfo.getId());
        group.setOwnerInfo(ownerInfo);

        String memberList = cursor.getString(cursor.getColumnIndex("m"));
        if(!TextUtils.isEmpty(memberList)) {
            // The member JSON is read as a list of maps, not IMUser objects, so each member is
            // rebuilt from the id, avatar, nickname, groupNickname and extra keys and any other
            // keys are dropped. An empty column or empty list leaves the member list unset.
            ArrayList list = JsonHelper.json.fromJson(memberList, new ArrayList().getClass());
            if(list != null && list.size() > 0) {
                ArrayList<IMUser> memberResList = new ArrayList<>();
                for (Object o : list) {
                    HashMap map = (HashMap)o;
                    IMUser user = new IMUser();
                    user.setId((String) map.get("id"));
                    user.setAvatar((String) map.get("avatar"));
                    user.setNickname((String) map.get("nickname"));
                    user.setGroupNickname((String) map.get("groupNickname"));
                    user.setExtra((HashMap) map.get("extra"));
                    memberResList.add(user);
                }
                group.setMemberList(memberResList);
            }
        }

        return group;
    }

    private synchronized SQLiteHelper.SingleTableDB openTable() {
        SQLiteHelper.SingleTableDB dbHelper = SQLiteHelper.getDatabase(context, tableName);
        // id is the primary key; all eight columns are declared on each open so reads and writes
        // share one schema.
        dbHelper.addField("id", "VARCHAR(64)", true);
        dbHelper.setPrimary("id", false);
        dbHelper.addField("n", "VARCHAR(64)", false);
        dbHelper.addField("d", "text", false);
        dbHelper.addField("nc", "text", false);
        dbHelper.addField("ct", "long", false);
        dbHelper.addField("o", "text", false);
        dbHelper.addField("m", "text", false);
        dbHelper.addField("ms", "integer", false);
        return dbHelper;
    }

}
