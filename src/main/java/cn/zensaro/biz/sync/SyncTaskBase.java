/*
 * Collects the pages of a sync reply keyed by target id and calls refresh once enough have
 * arrived. Subclasses say how to read the target id, message count and status from each
 * TaskResult, and handle and clear share this object's lock.
 */
package cn.zensaro.biz.sync;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.httptask.task.GetChatMsgTaskMng;
import cn.zensaro.biz.request.proto.ChatProto;
import cn.zensaro.biz.request2.Packet;
import cn.zensaro.biz.request2.TaskResult;
import cn.zensaro.common.log.Logger;

// Gathers the pages of a sync reply by target, and starts the sync once every page is in
public abstract class SyncTaskBase {
    protected final GetChatMsgTaskMng requestHandler;
    /**
     * LinkedHashMap keeps pages in arrival order; a second page for the same target id replaces
     * the first but is still counted.
     */
    protected final Map<Long, ChatProto.ConvProto> convProtoMap = new LinkedHashMap<>();
    protected final AtomicInteger counter = new AtomicInteger();
    protected long userId;
    protected long lastTargetId;
    protected ConvConfig config;

    protected SyncTaskBase(GetChatMsgTaskMng requestHandler) {
        this.requestHandler = requestHandler;
    }

    protected abstract int getConversationCount();

    protected abstract long getTargetId(TaskResult result);

    protected abstract int getMessageCount(TaskResult result);

    protected abstract int getStatus(TaskResult result);

    protected void setCurrentUser(long userId) {
        this.userId = userId;
    }

    public synchronized void handle(Packet packet) {
        TaskResult result = (TaskResult) packet;
        // A non-zero status is logged and dropped without counting the page.
        if (getStatus(result) != 0) {
            Logger.warn(getClass().getSimpleName(), "sync failed: " + getStatus(result));
            return;
        }
        setCurrentUser(UserSession.getUid());
        config = new ConvConfig(UserSession.getUid(), UserSession.getSession());
        convProtoMap.put(getTargetId(result), (ChatProto.ConvProto) result.getData());
        // With a message count of 3 the third page brings counter to 3 and triggers refresh; a
        // count of 0 or less triggers on the first page. The counter is not reset here, so every
        // later page also triggers refresh until clear.
        if (counter.addAndGet(1) >= Math.max(1, getMessageCount(result)) || getMessageCount(result) == 0) {
            refresh(null);
        }
    }

    protected void refresh(BasicCallback callback) {
        Logger.debug(getClass().getSimpleName(), "sync of " + convProtoMap.size() + " pages");
    }

    protected void notifyCount(int count) {
        Logger.debug(getClass().getSimpleName(), count + " conversations to sync");
    }

    public synchronized void clear() {
        convProtoMap.clear();
        // Pages, counter and lastTargetId are reset together so the next sync counts from zero.
        counter.set(0);
        lastTargetId = 0L;
    }
}
