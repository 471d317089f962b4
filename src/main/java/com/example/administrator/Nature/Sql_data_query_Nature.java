/*
 * Bundles an SQLiteDatabase with a Cursor so both can be passed around together; it only holds the
 * references and has no close method, so closing the cursor and database is left to the caller.
 */
package com.example.administrator.Nature;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Sql_data_query_Nature {
    private SQLiteDatabase database;    //数据库
    private Cursor cursor;          //数据库所有数据

    public Sql_data_query_Nature(SQLiteDatabase database, Cursor cursor) {
        this.database = database;
        this.cursor = cursor;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }
}
