package cn.zensaro.a.a;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import cn.zensaro.common.task.Task;

public class e extends Task<Object> {
    public static final Executor a = Task.BACKGROUND_EXECUTOR;
    public static final Executor b_3 = Task.UI_THREAD_EXECUTOR;

    public static e a(Callable callable) {
        e task = new e();
        Task<Object> source = Task.call(callable);
        source.continueWith((Task<Object> t) -> {
            task.complete(t.getResult(), t.getError());
            return null;
        });
        return task;
    }

    public Task<Object> a(d handler, Executor executor) {
        return continueWith(handler, executor);
    }
}
