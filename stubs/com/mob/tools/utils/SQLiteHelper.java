/*
 * Replacement for the Mob tools single-table SQLite helper: every table lives in one database
 * file of the app ("mobsdk.db"), is declared by its fields and made on first use; close() closes
 * the cursors the table handed out.
 */
package com.mob.tools.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class SQLiteHelper {
	private static final HashMap<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();
	private static final HashSet<String> tables = new HashSet<String>();

	public static SingleTableDB getDatabase(Context context, String table) {
		return new SingleTableDB(context, table);
	}

	public static Cursor query(SingleTableDB db, String[] columns, String selection, String[] args, String orderBy) {
		Cursor c = db.open().query(db.table, columns, selection, args, null, null, orderBy);
		db.cursors.add(c);
		return c;
	}

	public static long insert(SingleTableDB db, ContentValues values) {
		return db.open().insertOrThrow(db.table, null, values);
	}

	public static int update(SingleTableDB db, ContentValues values, String where, String[] args) {
		return db.open().update(db.table, values, where, args);
	}

	public static int delete(SingleTableDB db, String where, String[] args) {
		return db.open().delete(db.table, where, args);
	}

	public static void close(SingleTableDB db) {
		for (Cursor c : db.cursors) {
			c.close();
		}
		db.cursors.clear();
	}

	public static class SingleTableDB {
		private final Context context;
		private final String table;
		private final LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();
		private final ArrayList<Cursor> cursors = new ArrayList<Cursor>();
		private String primary;
		private boolean autoIncrement;

		SingleTableDB(Context context, String table) {
			this.context = context;
			this.table = table;
		}

		public void addField(String name, String type, boolean notNull) {
			fields.put(name, type + (notNull ? " NOT NULL" : ""));
		}

		public void setPrimary(String name, boolean autoIncrement) {
			this.primary = name;
			this.autoIncrement = autoIncrement;
		}

		private SQLiteDatabase open() {
			File file = context.getDatabasePath("mobsdk.db");
			synchronized (databases) {
				SQLiteDatabase db = databases.get(file.getPath());
				if (db == null) {
					file.getParentFile().mkdirs();
					db = SQLiteDatabase.openOrCreateDatabase(file, null);
					databases.put(file.getPath(), db);
				}
				if (tables.add(file.getPath() + "/" + table)) {
					StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
					for (Map.Entry<String, String> f : fields.entrySet()) {
						sql.append(sql.charAt(sql.length() - 1) == '(' ? "" : ", ").append(f.getKey()).append(' ').append(f.getValue());
						if (f.getKey().equals(primary)) {
							sql.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
						}
					}
					db.execSQL(sql.append(')').toString());
				}
				return db;
			}
		}
	}
}
