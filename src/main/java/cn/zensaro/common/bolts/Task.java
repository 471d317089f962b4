/*
 * Subclass of the common task that lets callers chain this package's Continuation, which receives
 * the bolts task type; outcomes are copied into new bolts tasks.
 */
package cn.zensaro.common.bolts;

public class Task<TResult> extends cn.zensaro.common.task.Task<TResult> {
    public static <T> Task<T> forResult(T value) {
        Task<T> task = new Task<>();
        task.complete(value, null);
        return task;
    }

    // the same task seen through this package's Continuation
    public static <T> Task<T> from(cn.zensaro.common.task.Task<T> source) {
        Task<T> task = new Task<>();
        source.continueWith((cn.zensaro.common.task.Task<T> t) -> {
            task.complete(t.getResult(), t.getError());
            return null;
        });
        return task;
    }

    public <R> Task<R> continueWith(final Continuation<TResult, R> continuation) {
        // The typed lambda parameter picks the inherited common overload; it hands this bolts task
        // to the caller's continuation, and from() rewraps the outcome.
        return from(continueWith((cn.zensaro.common.task.Task<TResult> t) -> continuation.then(this)));
    }

    public <R> cn.zensaro.common.task.Task<R> then(cn.zensaro.common.task.Continuation<TResult, R> continuation) {
        return continueWith(continuation);
    }
}
