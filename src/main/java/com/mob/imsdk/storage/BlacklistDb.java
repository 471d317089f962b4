/*
 * Keeps a per-user SQLite table of blocked user ids, one oid column per row, behind synchronized
 * methods so calls on one instance run one at a time. switchUser must be called first: it stores
 * the Context and points tableName at the table for that uid. Each other method opens that table
 * through openTable, does its work and closes it again in a finally block. Errors inside the
 * database work are logged through ErrorReporter rather than thrown.
 */
package com.mob.imsdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mob.imsdk.biz.ErrorReporter;
import com.mob.imsdk.chat.ImSdkImpl;
import com.mob.imsdk.model.IMUser;
import com.mob.tools.utils.SQLiteHelper;

import java.util.List;

public class BlacklistDb {

    private Context context;
    /**
     * Holds only the prefix until switchUser appends the uid, so uid "42" gives table m_bl42; a
     * null uid gives m_blnull by string concatenation.
     */
    private String tableName = "m_bl";
    /**
     * Uid from the last switchUser; null until the first switch, so that first call never clears
     * anything.
     */
    private String currentUid;

    /**
     * 切换数据库
     */
    synchronized void switchUser(Context context, String uid) {
        this.context = context;
        tableName = "m_bl" + uid;

        // The clear runs only when moving from one known uid to a different non-empty one while
        // the SDK reports itself enabled; tableName was already reassigned above, so the table
        // emptied is the one for the new uid.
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

    synchronized void saveBlacklist(List<IMUser> blacklist) {
        SQLiteHelper.SingleTableDB dbHelper = openTable();
        try {
            // The stored list is replaced wholesale: old rows go first, then each non-null user's
            // id is inserted. A null or empty list leaves the table empty, and if an insert
            // throws, rows written before it stay.
            SQLiteHelper.delete(dbHelper, null, null);
            if(blacklist != null && blacklist.size() > 0) {
                for (IMUser item : blacklist) {
                    if(item == null) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put("oid", item.getId());
                    SQLiteHelper.insert(dbHelper, values);
                }
            }
        }catch (Throwable t) {
            ErrorReporter.getInstance().logError(t);
        } finally {
            SQLiteHelper.close(dbHelper);
        }
    }

    synchronized boolean isBlacklisted(String userId) {
        SQLiteHelper.SingleTableDB dbHelper = openTable();
        try {
            String selection = "oid = ? ";
            String[] selectionArgs = new String[]{userId};
            // Any row with this oid means blocked; the cursor is closed in its own finally before
            // the outer finally closes the table, and a thrown error yields false.
            Cursor cursor = SQLiteHelper.query(dbHelper, null, selection, selectionArgs, null);
            if (cursor != null) {
                try {
                    return cursor.getCount() > 0;
                } finally {
                    cursor.close();
                }
            }
        }catch (Throwable t) {
            ErrorReporter.getInstance().logError(t);
            return false;
        }finally {
            SQLiteHelper.close(dbHelper);
        }
        return false;
    }

    /**
     * Blocking inserts a row and unblocking deletes every row with that id; the result is true on
     * every path because errors are only logged.
     */
    synchronized boolean setBlacklisted(String userId, boolean black) {
        SQLiteHelper.SingleTableDB dbHelper = openTable();
        try {
            if(black) {
                ContentValues values = new ContentValues();
                values.put("oid", userId);
                SQLiteHelper.insert(dbHelper, values);
            } else {
                String whereClause = "oid = ? ";
                String[] whereArgs = {userId};
                SQLiteHelper.delete(dbHelper, whereClause, whereArgs);
            }
        }catch (Throwable t) {
            ErrorReporter.getInstance().logError(t);
        } finally {
            SQLiteHelper.close(dbHelper);
        }
        return true;
    }

    /**
     * Columns are declared on each open, so every method sees the same schema under the current
     * tableName; context must already have been set by switchUser.
     */
    private synchronized SQLiteHelper.SingleTableDB openTable() {
        SQLiteHelper.SingleTableDB dbHelper = SQLiteHelper.getDatabase(context, tableName);
        dbHelper.addField("oid", "VARCHAR(64)", true);
        return dbHelper;
    }

}
