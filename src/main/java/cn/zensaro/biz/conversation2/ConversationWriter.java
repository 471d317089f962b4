/*
 * Opens the database lazily from the app context on first use. Each SQLiteDatabase call is wrapped
 * so a caught exception becomes a logged null, -1, 0 or false. The async variants run the same
 * wrappers on DbTransaction's executor, and runInTransaction runs a callback inside one begin/end
 * pair there. Cursors returned here belong to the caller, who closes them.
 */
package cn.zensaro.biz.conversation2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.zensaro.biz.JMessageApp;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.Task;
import cn.zensaro.storage.db.DbTransaction;

// The SDK's one SQLite database. The tables are made by the SQL its callers pass;
// a statement that SQLite refuses is logged and read as "nothing done"
public final class ConversationWriter {
    private static final String TAG = "ConversationWriter";
    private static final String DB_NAME = "jmessage.db";
    /**
     * Built once under the class lock in db(). It is version 1 with empty onCreate and onUpgrade,
     * so no table exists until a caller runs its CREATE statement.
     */
    private static SQLiteOpenHelper helper;

    public interface TransactionCallback<T> {
        T execInTransaction(DbTransaction transaction) throws JMessageException;
    }

    public interface TransactionTask extends TransactionCallback {
    }

    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            // JMessageApp.appContext must be set before the first database call.
            Context context = JMessageApp.appContext;
            helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // SQLiteOpenHelper keeps the opened database, so repeated calls reuse it rather than
        // reopening.
        return helper.getWritableDatabase();
    }

    public static void execSQL(String sql) {
        try {
            db().execSQL(sql);
        } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
            Logger.warn(TAG, "execSQL: " + e.getMessage());
        }
    }

    public static Cursor rawQuery(String sql, String[] args) {
        try {
            return db().rawQuery(sql, args);
        } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
            Logger.warn(TAG, "rawQuery: " + e.getMessage());
            // Callers get null for a failed query and must check for it before reading.
            return null;
        }
    }

    public static Cursor query(String table, String[] columns, String selection, String[] args, String orderBy, String limit) {
        try {
            return db().query(table, columns, selection, args, null, null, orderBy, limit);
        } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
            Logger.warn(TAG, "query: " + e.getMessage());
            return null;
        }
    }

    public static long insert(String table, ContentValues values, int conflictAlgorithm) {
        // Returns the row id on success and -1 when an exception was caught.
        return insertWithOnConflict(table, values, conflictAlgorithm);
    }

    public static long insertWithOnConflict(String table, ContentValues values, int conflictAlgorithm) {
        try {
            return db().insertWithOnConflict(table, null, values, conflictAlgorithm);
        } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
            Logger.warn(TAG, "insert: " + e.getMessage());
            return -1L;
        }
    }

    public static Boolean update(String table, ContentValues values, String where, String[] args) {
        // True only when at least one row changed, so an update matching no rows reads the same as
        // a failure.
        return updateRows(table, values, where, args) > 0;
    }

    public static int updateRows(String table, ContentValues values, String where, String[] args) {
        try {
            return db().update(table, values, where, args);
        } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
            Logger.warn(TAG, "update: " + e.getMessage());
            return 0;
        }
    }

    public static Boolean delete(String table, String where, String[] args) {
        try {
            // Likewise false both when zero rows are deleted and when an exception is caught.
            return db().delete(table, where, args) > 0;
        } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
            Logger.warn(TAG, "delete: " + e.getMessage());
            return Boolean.FALSE;
        }
    }

    public static Task<Cursor> rawQueryAsync(final String sql, final String[] args) {
        // The cursor is opened on the executor thread and handed over through the task, and the
        // receiver still closes it.
        return Task.call(() -> rawQuery(sql, args), DbTransaction.EXECUTOR);
    }

    public static Task<Long> insertAsync(final String table, final ContentValues values) {
        // With CONFLICT_NONE a constraint violation throws inside the wrapper and gives -1,
        // instead of replacing or ignoring the row.
        return Task.call(() -> insert(table, values, SQLiteDatabase.CONFLICT_NONE), DbTransaction.EXECUTOR);
    }

    public static Task<Boolean> updateAsync(final String table, final ContentValues values, final String where, final String[] args) {
        return Task.call(() -> update(table, values, where, args), DbTransaction.EXECUTOR);
    }

    public static Task<Boolean> deleteAsync(final String table, final String where, final String[] args) {
        return Task.call(() -> delete(table, where, args), DbTransaction.EXECUTOR);
    }

    // runs the callback in one transaction, rolled back if it throws
    public static <T> Task<T> runInTransaction(final TransactionCallback<T> callback) {
        return Task.call(() -> {
            SQLiteDatabase database = db();
            database.beginTransaction();
            try {
                T result = callback.execInTransaction(new DbTransaction(database));
                // This line is reached only if the callback returns. endTransaction in the finally
                // block then commits that case and rolls back on any throw, which leaves the
                // callable for the task to carry.
                database.setTransactionSuccessful();
                return result;
            } finally {
                database.endTransaction();
            }
        }, DbTransaction.EXECUTOR);
    }
}
