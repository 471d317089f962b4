/*
 * Task subclass adding submit, which hands a Runnable to the shared background pool.
 */
package cn.zensaro.core.concurrent;

public class Task<TResult> extends cn.zensaro.common.task.Task<TResult> {
    public static void submit(Runnable runnable) {
        post(runnable);
    }
}
