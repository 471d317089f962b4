/*
 * Keeps two process-wide thread pools: submit runs tasks on a fixed-size pool built from the named
 * thread factory and returns a Future, and execute hands them to an unbounded cached pool. Both
 * ignore a null task, and submit then returns null.
 */
package com.mob.imsdk.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * At least 16 threads: 4 processors give 4*2+1 = 9, so 16; 10 processors give 21.
     */
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1 > 16 ? CPU_COUNT * 2 + 1 : 16;
    private static final long KEEP_ALIVE_SECONDS = 30L;
    static final ThreadFactory threadFactory = new NamedThreadFactory();
    private static final ThreadPoolExecutor executor;
    private static final Executor cachedExecutor;


    public static Future<?> submit(Runnable task) {
        if (task == null) {
            return null;
        }
        return executor.submit(task);
    }

    public static void execute(Runnable task) {
        if (task == null) {
            return;
        }
        cachedExecutor.execute(task);
    }

    static {
        // With equal core and max sizes and an unbounded queue, at most MAX_POOL_SIZE threads run
        // and extra tasks wait; idle threads end after 30 seconds.
        executor = new ThreadPoolExecutor(MAX_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        executor.setRejectedExecutionHandler(new RejectedTaskHandler());
        cachedExecutor = Executors.newCachedThreadPool();
    }
}
