package cn.zensaro.biz.httptask.task;

import java.util.concurrent.ExecutorService;

import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.ExecutorFactory;

// A call to the IM server's HTTP API. The address of that API is in no file of the SDK, so a task
// can only report that the server is out of reach
public abstract class AbstractTask {
    public static final ExecutorService httpTaskExecutor = ExecutorFactory.create();
    protected final BasicCallback callback;

    protected AbstractTask(BasicCallback callback) {
        this.callback = callback;
    }

    public void execute() {
        httpTaskExecutor.execute(() -> {
            Logger.warn(getClass().getSimpleName(), "no IM server address is known");
            CallbackUtil.dispatchResult(callback, 871104, "server unreachable");
        });
    }
}
