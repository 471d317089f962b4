/*
 * One shared instance takes the message ids that a sync names and answers the callback from the
 * shared HTTP executor.
 */
package cn.zensaro.biz.httptask.task;

import java.util.Collection;
import java.util.List;

import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.callback.CallbackUtil;

// Fetches the bodies of the messages that a sync names, through the IM server's HTTP API
public final class GetChatMsgTaskMng {
    private static final GetChatMsgTaskMng INSTANCE = new GetChatMsgTaskMng();

    public abstract static class GetMessageContentCallback extends BasicCallback {
        public GetMessageContentCallback(boolean runInUIThread) {
            super(runInUIThread);
        }

        public GetMessageContentCallback() {
        }

        public abstract void gotResult(int code, String desc, ConvEntity conversation);

        @Override
        public void gotResult(int code, String desc) {
            // Forwards with a null conversation, so a failure reported through the two-argument
            // form reaches the three-argument one.
            gotResult(code, desc, (ConvEntity) null);
        }
    }

    // the messages fetched for one conversation
    public static final class ConvEntity {
        public final String targetKey;
        public final List<Long> msgIds;

        public ConvEntity(String targetKey, List<Long> msgIds) {
            this.targetKey = targetKey;
            // Stores the list as given, without copying it.
            this.msgIds = msgIds;
        }
    }

    public static GetChatMsgTaskMng getInstance() {
        return INSTANCE;
    }

    public void clearCache() {
    }

    public void prepareToRequest(long userId, Object session, String targetKey, GetMessageContentCallback callback,
                                 List<Long> msgIds, List<Long> removedIds, Collection<Long> known) {
        // Runs on AbstractTask's shared executor and reports code 871104 with "server
        // unreachable", the same result that AbstractTask.execute gives; the call itself returns
        // at once.
        AbstractTask.httpTaskExecutor.execute(() -> CallbackUtil.dispatchResult(callback, 871104, "server unreachable"));
    }
}
