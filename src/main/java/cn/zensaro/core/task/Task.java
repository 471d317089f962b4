/*
 * Task subclass whose forResult and fromResult both return a task of this type already completed
 * with the value.
 */
package cn.zensaro.core.task;

public class Task<TResult> extends cn.zensaro.common.task.Task<TResult> {
    public static <T> Task<T> forResult(T value) {
        Task<T> task = new Task<>();
        task.complete(value, null);
        return task;
    }

    public static <T> Task<T> fromResult(T value) {
        return forResult(value);
    }
}
