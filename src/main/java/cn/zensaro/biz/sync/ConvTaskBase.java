/*
 * Base for a task that syncs one conversation, named by targetKey, and reports a result code
 * through its Callback.
 */
package cn.zensaro.biz.sync;

import java.util.concurrent.atomic.AtomicReference;

import cn.zensaro.biz.httptask.task.GetChatMsgTaskMng;

// The sync of one conversation; it reports its result code once done
public abstract class ConvTaskBase {
    public interface Callback {
        void onResult(int code);
    }

    protected final String targetKey;
    protected final AtomicReference<Object> sessionRef = new AtomicReference<>();
    protected final GetChatMsgTaskMng requestHandler = GetChatMsgTaskMng.getInstance();
    /**
     * Starts as a no-op so subclasses can call onResult without a null check.
     */
    protected Callback callback = code -> {
    };

    protected ConvTaskBase(String targetKey, ConvConfig config) {
        this.targetKey = targetKey;
        // Stores the session boxed as a Long, or null when no config is given.
        sessionRef.set(config == null ? null : config.session);
    }
}
