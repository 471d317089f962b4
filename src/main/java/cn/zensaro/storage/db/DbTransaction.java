package cn.zensaro.storage.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// One database transaction; every asynchronous database job runs in turn on one thread
public final class DbTransaction {
    public static final ExecutorService EXECUTOR = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });

    public final SQLiteDatabase database;

    public DbTransaction(SQLiteDatabase database) {
        this.database = database;
    }

    // drops the jobs that have not started yet, as on logout
    public static void cancelAll() {
        ((ThreadPoolExecutor) EXECUTOR).getQueue().clear();
    }
}
