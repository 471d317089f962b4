/*
 * Stores taken ids per string key in a SQLite table through ConversationWriter, issuing CREATE
 * TABLE on first use. Inserts skip an id already stored under the same key, and loads return the
 * ids ordered by ctime. save trims a key down to its 200 newest rows.
 */
package cn.zensaro.biz.conversation2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import cn.zensaro.biz.request.proto.MessageProto.ContactSyncEntry;
import cn.zensaro.core.task.Task;

// The ids already taken under each key (the events of each group, for one), oldest first
public class BlacklistHandler {
    private static final String TABLE = "taken_ids";
    private static final int KEEP = 200;
    /**
     * Set once the CREATE statement has been issued. It is guarded by the class lock, so the
     * statement runs once per process.
     */
    private static boolean created;

    private static synchronized void ensureTable() {
        if (!created) {
            ConversationWriter.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (id_key TEXT, taken_id INTEGER, ctime INTEGER, PRIMARY KEY (id_key, taken_id))");
            created = true;
        }
    }

    public static Set<Long> loadIds(String key) {
        ensureTable();
        Set<Long> ids = new LinkedHashSet<>();
        // Ascending ctime plus the LinkedHashSet keep the oldest id first. A failed query gives a
        // null cursor and so an empty set.
        Cursor cursor = ConversationWriter.query(TABLE, new String[]{"taken_id"}, "id_key=?", new String[]{key}, "ctime", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
            cursor.close();
        }
        return ids;
    }

    private static long insert(long id, long time, String key) {
        ContentValues values = new ContentValues();
        values.put("id_key", key);
        values.put("taken_id", id);
        values.put("ctime", time);
        // The (id_key, taken_id) primary key with CONFLICT_IGNORE makes a repeated id a no-op
        // rather than an error.
        return ConversationWriter.insert(TABLE, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public static Task<Long> addId(long id, long time, String key) {
        ensureTable();
        // The insert runs at once on the caller's thread, and the task comes back already finished
        // with the insert result.
        return Task.forResult(insert(id, time, key));
    }

    public static Task<Void> addEntries(Collection<ContactSyncEntry> entries, String key, long gid) {
        ensureTable();
        for (ContactSyncEntry entry : entries) {
            insert(entry.getEventId(), entry.getCtime(), key);
        }
        return Task.fromResult((Void) null);
    }

    // keeps the newest ids of the key, as the set in memory was cut down
    public static void save(String key) {
        ensureTable();
        // Example: a key with 250 rows loses the 50 with the oldest ctime, and other keys are
        // untouched.
        ConversationWriter.delete(TABLE, "id_key=? AND taken_id NOT IN (SELECT taken_id FROM " + TABLE
                + " WHERE id_key=? ORDER BY ctime DESC LIMIT " + KEEP + ")", new String[]{key, key});
    }
}
