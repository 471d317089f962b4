/*
 * Persists reminder entries (id, name, avatar, create time) in one per-user SQLite table through
 * SQLiteHelper. init sets the context and table name and must run before any read or write. Each
 * operation opens the table with its schema, runs its query and closes the table in a finally
 * block. Failures go to ErrorReporter and become 0 or null.
 */
package com.mob.imsdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mob.imsdk.biz.ErrorReporter;
import com.mob.imsdk.chat.ImSdkImpl;
import com.mob.imsdk.model.IMReminder;
import com.mob.tools.utils.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

class ReminderStore {
	private String tableName;
	private Context context;
	private String currentUid;

	public ReminderStore() {
		// This name is used only until init appends the uid.
		tableName = "m_re";//reminder
	}

	private IMReminder toReminder(Cursor cursor) {
		IMReminder annoucement = new IMReminder();
		annoucement.setId(cursor.getString(cursor.getColumnIndex("id")));
		annoucement.setName(cursor.getString(cursor.getColumnIndex("n")));
		annoucement.setAvatar(cursor.getString(cursor.getColumnIndex("a")));
		annoucement.setCreateTime(cursor.getLong(cursor.getColumnIndex("ct")));
		return annoucement;
	}

	private ContentValues toValues(IMReminder annoucement) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", annoucement.getId());
		contentValues.put("n", annoucement.getName());
		contentValues.put("a", annoucement.getAvatar());
		contentValues.put("ct", annoucement.getCreateTime());
		return contentValues;
	}

	private synchronized SQLiteHelper.SingleTableDB openTable() {
		// The schema is declared again on every open: id is the primary key, and the other columns
		// match toValues and toReminder one to one.
		SQLiteHelper.SingleTableDB db = SQLiteHelper.getDatabase(context, tableName);
		db.addField("id", "VARCHAR(64)", true);
		db.setPrimary("id", false);
		db.addField("n", "VARCHAR(64)", false);
		db.addField("a", "text", false);//avatar
		db.addField("ct", "long", false);
		return db;
	}

	synchronized long save(IMReminder annoucement) {
		SQLiteHelper.SingleTableDB database = openTable();

		ContentValues initialValues = toValues(annoucement);

		try {
			// Upsert by id: when no row matches, the insert result is returned; when a row exists,
			// it is updated and the updated count is returned.
			Cursor cursor = SQLiteHelper.query(database, null, "id = ? ", new String[]{annoucement.getId()}, null);
			if(cursor == null || cursor.getCount() == 0) {
				long id = SQLiteHelper.insert(database, initialValues);
				return id;
			} else {
				int count = SQLiteHelper.update(database, initialValues, "id = ? ", new String[]{annoucement.getId()});
				return count;
			}
		} catch(Throwable t) {
			ErrorReporter.getInstance().d(t);
			return 0;
		} finally {
			SQLiteHelper.close(database);
		}
	}

	synchronized IMReminder getById(String id) {
		if(TextUtils.isEmpty(id))return null;

		SQLiteHelper.SingleTableDB database = openTable();

		try {
			Cursor cursor = SQLiteHelper.query(database, null, "id = ? ", new String[]{id}, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				return toReminder(cursor);
			} else {
				return null;
			}
		} catch (Throwable t) {
			ErrorReporter.getInstance().d(t);
			return null;
		} finally {
			SQLiteHelper.close(database);
		}
	}

	synchronized List<IMReminder> getAll() {
		SQLiteHelper.SingleTableDB database = openTable();

		try {
			Cursor cursor = SQLiteHelper.query(database, null, null, null, null);
			// An empty table returns null, not an empty list.
			if (cursor != null && cursor.getCount() > 0) {
				List<IMReminder> list = new ArrayList<>();
				while (cursor.moveToNext()) {
					IMReminder annoucement = toReminder(cursor);
					list.add(annoucement);
				}
				return list;
			} else {
				return null;
			}
		} catch (Throwable t) {
			ErrorReporter.getInstance().d(t);
			return null;
		} finally {
			SQLiteHelper.close(database);
		}
	}

	synchronized void init(Context context, String uid) {
		this.context = context;
		// The table name is per user, so uid u1 gives "m_re" followed by "u1".
		tableName = "m_re" + uid;

		// Rows are cleared only when switching from an earlier uid to a different non-empty one
		// while ImSdkImpl.isEnabled() is true. Because tableName already names the new uid's
		// table, that is the table emptied.
		if(currentUid != null && !TextUtils.isEmpty(uid) && !currentUid.equals(uid) && ImSdkImpl.isEnabled()) {
			SQLiteHelper.SingleTableDB db = openTable();
			try {
				SQLiteHelper.delete(db, null, null);
			} catch (Throwable t) {
				ErrorReporter.getInstance().d(t);
			} finally {
				SQLiteHelper.close(db);
			}
		}
		currentUid = uid;
	}
}
