/*
 * Builds the shared background pool that Task uses.
 */
package cn.zensaro.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorFactory {
    // a pool of daemon threads whose queue RequestDispatcher may clear on logout
    public static ExecutorService create() {
        // Four core and four maximum threads with an unbounded queue, so the pool never grows past
        // four and never rejects; daemon threads do not keep the process alive.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        });
        // Lets idle core threads end after one second.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
