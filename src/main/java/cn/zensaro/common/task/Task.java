/*
 * Holds one result or exception, set by the first complete() call. Continuations added before that
 * are queued under the lock and run by the completing thread once the lock is released; those
 * added later run at once on the adding thread. The static call forms run a Callable on a given
 * executor, the immediate one by default. continueWith runs a step on an executor,
 * continueWithTask follows a step that returns a task, and the onSuccess forms skip the step when
 * the source failed and pass its error on.
 */
package cn.zensaro.common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

// A result that is set once, with continuations run after it, in the manner of Bolts
public class Task<TResult> {
    /**
     * One pool from ExecutorFactory; BACKGROUND and executor refer to this same object.
     */
    public static final ExecutorService BACKGROUND_EXECUTOR = ExecutorFactory.create();
    public static final Executor BACKGROUND = BACKGROUND_EXECUTOR;
    public static final ExecutorService executor = BACKGROUND_EXECUTOR;
    /**
     * Posts to the main looper, so work given to it runs later on the UI thread, even when posted
     * from that thread.
     */
    public static final Executor UI_THREAD_EXECUTOR = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };
    public static final Executor INSTANCE = UI_THREAD_EXECUTOR;
    /**
     * Runs the command synchronously on the caller's thread.
     */
    private static final Executor IMMEDIATE = Runnable::run;

    private final Object lock = new Object();
    private boolean complete;
    private TResult result;
    private Exception error;
    /**
     * Nulled on completion; whenDone checks complete under the lock before adding, so nothing is
     * added to the nulled list.
     */
    private List<Runnable> continuations = new ArrayList<>();

    protected Task() {
    }

    public static <T> Task<T> forResult(T value) {
        Task<T> task = new Task<>();
        task.complete(value, null);
        return task;
    }

    /**
     * With the immediate executor the callable runs before this returns, so the task comes back
     * already complete.
     */
    public static <T> Task<T> call(Callable<T> callable) {
        return call(callable, IMMEDIATE);
    }

    public static <T> Task<T> call(final Callable<T> callable, Executor executor) {
        final Task<T> task = new Task<>();
        executor.execute(() -> {
            try {
                task.complete(callable.call(), null);
            } catch (Exception e) {
                // A throwing callable yields a task with a null result and that exception.
                task.complete(null, e);
            }
        });
        return task;
    }

    public static <T> Task<T> submit(Callable<T> callable, Executor executor) {
        return call(callable, executor);
    }

    public static <T> Task<T> execute(Callable<T> callable) {
        return call(callable, BACKGROUND_EXECUTOR);
    }

    public static void post(Runnable runnable) {
        BACKGROUND_EXECUTOR.execute(runnable);
    }

    /**
     * Only the first call takes effect; later calls return with no change. The queued
     * continuations run after the lock is released, so they run without holding it.
     */
    protected final void complete(TResult value, Exception e) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            result = value;
            error = e;
            toRun = continuations;
            continuations = null;
            // Wakes threads blocked in waitForCompletion.
            lock.notifyAll();
        }
        for (Runnable r : toRun) {
            r.run();
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    /**
     * A task completed with a null error counts as succeeded even when its result is null.
     */
    public boolean isFaulted() {
        synchronized (lock) {
            return error != null;
        }
    }

    /**
     * Loops against spurious wakeups; returns at once if already complete.
     */
    public void waitForCompletion() throws InterruptedException {
        synchronized (lock) {
            while (!complete) {
                lock.wait();
            }
        }
    }

    /**
     * Either queues r for complete() or, when the task has finished, runs it now on the calling
     * thread, outside the lock.
     */
    private void whenDone(Runnable r) {
        synchronized (lock) {
            if (!complete) {
                continuations.add(r);
                return;
            }
        }
        r.run();
    }

    /**
     * The new task gets the continuation's return value, or the exception it throws; the source's
     * own error faults it only if the continuation rethrows. Example: a faulted source with a
     * continuation returning 5 yields a result of 5 and no error.
     */
    public <R> Task<R> continueWith(final Continuation<TResult, R> continuation, final Executor executor) {
        final Task<R> next = new Task<>();
        whenDone(() -> executor.execute(() -> {
            try {
                next.complete(continuation.then(Task.this), null);
            } catch (Exception e) {
                next.complete(null, e);
            }
        }));
        return next;
    }

    public <R> Task<R> continueWith(Continuation<TResult, R> continuation) {
        return continueWith(continuation, IMMEDIATE);
    }

    /**
     * The step runs on whichever thread completes the source. A null inner task completes next
     * with no result and no error; otherwise next copies the inner task's result and error once it
     * finishes.
     */
    public <R> Task<R> continueWithTask(final Continuation<TResult, Task<R>> continuation) {
        final Task<R> next = new Task<>();
        whenDone(() -> {
            try {
                Task<R> inner = continuation.then(Task.this);
                if (inner == null) {
                    next.complete(null, null);
                } else {
                    inner.whenDone(() -> next.complete(inner.getResult(), inner.getError()));
                }
            } catch (Exception e) {
                next.complete(null, e);
            }
        });
        return next;
    }

    /**
     * A faulted source gives a new task carrying the same exception, without calling the
     * continuation; otherwise the return value becomes the result.
     */
    public <R> Task<R> onSuccess(final Continuation<TResult, R> continuation) {
        return continueWithTask(task -> {
            if (task.isFaulted()) {
                Task<R> failed = new Task<>();
                failed.complete(null, task.getError());
                return failed;
            }
            return Task.forResult(continuation.then(task));
        });
    }

    /**
     * As onSuccess, but next follows the continuation's task and finishes when that task does.
     */
    public <R> Task<R> onSuccessTask(final Continuation<TResult, Task<R>> continuation) {
        return continueWithTask(task -> {
            if (task.isFaulted()) {
                Task<R> failed = new Task<>();
                failed.complete(null, task.getError());
                return failed;
            }
            return continuation.then(task);
        });
    }
}
