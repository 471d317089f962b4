/*
 * Caches user records in one SQLite table shared by every signed-in user, keyed by muid, with a
 * second id column and the user serialized as JSON. Each method opens the table with its schema,
 * queries it and closes it in finally; errors go to ErrorReporter and yield 0 or null. Reads
 * rebuild the IMUser from JSON and fall back to a bare user holding only an id when parsing gives
 * null.
 */
package com.mob.imsdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mob.imsdk.biz.ErrorReporter;
import com.mob.imsdk.biz.JsonHelper;
import com.mob.imsdk.model.IMUser;
import com.mob.tools.utils.SQLiteHelper;

import java.util.HashMap;

class UserStore {
	private String tableName;
	private Context context;

	public UserStore() {
		// The name is the same for every user, and init sets the same value again.
		tableName = "m_u";
	}
	
	private synchronized SQLiteHelper.SingleTableDB openTable() {
		SQLiteHelper.SingleTableDB db = SQLiteHelper.getDatabase(context, tableName);
		db.addField("muid", "VARCHAR(64)", true);
		db.setPrimary("muid", false);
		db.addField("id", "VARCHAR(64)", true);
		db.addField("info", "text", false);
		return db;
	}


	//字符串 ，字符串，json
	synchronized long save(String uid, String muid, IMUser user) {
		// Nothing is written without a muid. ChatDataManager.saveUser passes its bundleId as uid,
		// so that value lands in the id column.
		if(TextUtils.isEmpty(muid)) return 0l;

		SQLiteHelper.SingleTableDB database = openTable();

		ContentValues initialValues = new ContentValues();
		initialValues.put("id", uid);
		initialValues.put("muid", muid);
		initialValues.put("info", JsonHelper.hashon.fromObject(user));

		try {
			// Upsert by muid: the update count is returned when a row exists, and the insert
			// result otherwise.
			Cursor cur = SQLiteHelper.query(database, null, "muid = ? ", new String[]{muid}, null);
			if (cur != null && cur.getCount() > 0) {
				int count = SQLiteHelper.update(database, initialValues, "muid = ? ", new String[]{muid});
				return count;
			} else {
				long l = SQLiteHelper.insert(database, initialValues);
				return l;
			}
		} catch (Throwable t) {
			ErrorReporter.getInstance().d(t);
			return 0l;
		} finally {
			SQLiteHelper.close(database);
		}
	}

	//查询根据muid  json
	synchronized IMUser getByMuid(String muid) {
		SQLiteHelper.SingleTableDB database = openTable();

		try {
			Cursor cursor = SQLiteHelper.query(database, null, "muid = ? ", new String[]{muid}, null);
			if(cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				String info = cursor.getString(cursor.getColumnIndex("info"));
				IMUser user = JsonHelper.hashon.fromJson(info, IMUser.class);
				// When the stored JSON parses to null, a user holding only the id column is
				// returned.
				if(user == null) {
					String id = cursor.getString(cursor.getColumnIndex("id"));
					user = new IMUser();
					user.setId(id);
				}
				return user;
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

	synchronized HashMap<String, String> getMuidsByIds(String[] ids) {
		// Null or empty input returns null without opening the table.
		if(ids == null || ids.length < 1) return null;
		SQLiteHelper.SingleTableDB database = openTable();
		try {
			// Builds one placeholder per id, joined by "or", with the ids as the bound arguments;
			// two ids give "id=? or id=?".
			StringBuilder selection = new StringBuilder();
			for (String id : ids) {
				if (selection.length() > 0) {
					selection.append(" or ");
				}
				selection.append("id").append("=").append("?");
			}
			Cursor cursor = SQLiteHelper.query(database, new String[]{"id", "muid"}, selection.toString(), ids, null);
			// All or nothing: the map is returned only when the row count and the map size both
			// equal ids.length. Ids ["x","y"] with only x stored give 1 row and null. A duplicate
			// list ["x","x"] matches one row and also gives null. A row with an empty muid is left
			// out of the map, which also gives null.
			if (cursor != null && cursor.getCount() == ids.length) {
				HashMap<String, String> muids = new HashMap<String, String>();

				while (cursor.moveToNext()) {
					String id = cursor.getString(cursor.getColumnIndex("id"));
					String muid = cursor.getString(cursor.getColumnIndex("muid"));
					if (!TextUtils.isEmpty(muid) && !TextUtils.isEmpty(id)) {
						muids.put(id, muid);
					}
				}
				if (muids.size() != ids.length) return null;

				return muids;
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

	//不建表
	synchronized void init(Context context) {
		this.context = context;
		// No uid is involved, so every user shares the same table.
		this.tableName = "m_u";
	}

	//根据id查询
	synchronized IMUser getById(String id) {
		SQLiteHelper.SingleTableDB database = openTable();
		
		try {
			Cursor cursor = SQLiteHelper.query(database, null, "id = ? ", new String[]{id}, null);
			if(cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				String info = cursor.getString(cursor.getColumnIndex("info"));
				IMUser user = JsonHelper.hashon.fromJson(info, IMUser.class);
				// The fallback user carries the queried id, not a column value.
				if(user == null) {
					user = new IMUser();
					user.setId(id);
				}
				return user;
			} else {
				return null;
			}
		} catch(Throwable t) {
			ErrorReporter.getInstance().d(t);
			return null;
		} finally {
			SQLiteHelper.close(database);
		}
	}
	
}
