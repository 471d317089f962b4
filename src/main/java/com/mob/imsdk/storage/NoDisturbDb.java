/*
 * Records which type and id pairs are set to no-disturb for the current user, one row per pair in
 * a per-user SQLite table. setDisturb adds or removes a row and isDisturbed checks for one,
 * matching on both columns so the same id can be set separately for each type. switchUser must run
 * first to set the Context and table name; the other methods open and close the table on each call
 * and log errors through ErrorReporter.
 */
package com.mob.imsdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mob.imsdk.biz.ErrorReporter;
import com.mob.imsdk.chat.ImSdkImpl;
import com.mob.tools.utils.SQLiteHelper;

public class NoDisturbDb {

    private Context context;
    /**
     * Prefix only; switchUser appends the uid, so uid "42" gives table m_disturb42.
     */
    private String tableName = "m_disturb";
    private String currentUid;

    /**
     * 切换数据库
     */
    synchronized void switchUser(Context context, String uid) {
        this.context = context;
        tableName = "m_disturb" + uid;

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

    synchronized boolean isDisturbed(int type, String id) {
        SQLiteHelper.SingleTableDB dbHelper = openTable();
        try {
            // Returns true when any row matches both tp and id; errors are logged and give false.
            String selection = "tp = " + type + " and id = ? ";
            String[] selectionArgs = new String[]{id};
            Cursor cursor = SQLiteHelper.query(dbHelper, null, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        }catch (Throwable t) {
            ErrorReporter.getInstance().logError(t);
        }finally {
            SQLiteHelper.close(dbHelper);
        }
        return false;
    }

    /**
     * 设置/移除阻拦
     */
    synchronized boolean setDisturb(int type, String id, boolean disturb) {
        SQLiteHelper.SingleTableDB dbHelper = openTable();
        try {
            // Enabling inserts a row and disabling deletes all rows for this type and id; the
            // result is false only when the database work threw.
            if(disturb) {
                ContentValues values = new ContentValues();
                values.put("tp", type);
                values.put("id", id);
                SQLiteHelper.insert(dbHelper, values);
            } else {
                String where = "tp = " + type + " and id = ? ";
                String[] whereArgs = {id};
                SQLiteHelper.delete(dbHelper, where, whereArgs);
            }
        }catch (Throwable t) {
            ErrorReporter.getInstance().logError(t);
            return false;
        } finally {
            SQLiteHelper.close(dbHelper);
        }
        return true;
    }


    private synchronized SQLiteHelper.SingleTableDB openTable() {
        SQLiteHelper.SingleTableDB dbHelper = SQLiteHelper.getDatabase(context, tableName);
        // Both columns are declared on each open, under the tableName set by the last switchUser.
        dbHelper.addField("tp", "integer", true);
        dbHelper.addField("id", "VARCHAR(64)", false);
        return dbHelper;
    }
}
