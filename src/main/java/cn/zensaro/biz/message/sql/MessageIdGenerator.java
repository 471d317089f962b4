package cn.zensaro.biz.message.sql;

// The table of server message ids that one conversation has taken
public final class MessageIdGenerator {
    public static final String COLUMN_ID = "server_msg_id";
    public static final String COLUMN_TIME = "ctime";

    // table names here are digits, which SQLite takes only as a quoted name
    public static String quote(String table) {
        return '"' + table + '"';
    }

    public static String getCreateSql(String table) {
        return "CREATE TABLE IF NOT EXISTS " + quote(table) + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, " + COLUMN_TIME + " INTEGER)";
    }
}
