/*
 * Changes one setting on a conversation. buildPacket sends the conversation id, a mode and an
 * enabled value. onResponse runs a callable that, on status 0, updates GroupCache with those
 * values plus a session id taken from the reply. A FailureHandler continuation then reports the
 * server code and message on getExecutor's executor, whether or not the cache was updated.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.request.proto.group.ConversationSetting;
import cn.zensaro.common.task.Task;
import com.google.gson.annotations.Expose;

import java.util.concurrent.Callable;

public class SettingCommand extends BaseRequest {
    private static final String tag = SettingCommand.class.getSimpleName();
    @Expose
    private long conversationId;
    @Expose
    private int mode;
    @Expose
    private boolean enabled;

    public SettingCommand(long conversationId, int mode, boolean enabled, long sessionId, long requestId) {
        super(88, requestId, sessionId);
        this.conversationId = conversationId;
        this.mode = mode;
        this.enabled = enabled;
    }

    @Override
    final TaskResult buildPacket(long requestId, String sessionId) {
        ConversationSetting.Builder b = ConversationSetting.newBuilder();
        b.setConversationId(this.conversationId)
                .setMode(this.mode)
                .setEnabled(this.enabled);
        return new TaskResult(88, 1, requestId, sessionId, b.build());
    }

    @Override
    public final void start() {
        notifyFailure(871201, stringTable);
    }

    @Override
    public final void onResponse(final TaskResult r) {
        Task.call(new Callable() {
            @Override
            public Object call() throws Exception {
                // A non-zero status skips the cache update, but the continuation still runs and
                // reports the code.
                if (0 != r.status.getCode()) {
                    return null;
                }
                // The reply's session id is read only when enabling. For example, enabled false
                // calls updateGroupFlags(conversationId, mode, false, 0).
                long sessionId = 0L;
                if (SettingCommand.this.enabled) {
                    sessionId = ((ConversationSetting) r.getBody()).getSessionId();
                }
                GroupCache.getInstance().updateGroupFlags(SettingCommand.this.conversationId, SettingCommand.this.mode, SettingCommand.this.enabled, sessionId);
                return null;
            }
        }).continueWith(new FailureHandler(SettingCommand.this, r.status.getCode(), r.status.getMessage().toStringUtf8()), getExecutor());
    }

    @Override
    public final void onFailure(final String msg) {
        notifyFailure(871300, msg);
    }
    private static final String stringTable;

    // XOR-decode the obfuscated error message
    static {
        char[] k = "".toCharArray();
        for (int i = 0; i < k.length; i++) {
            int key;
            // Keys 10, 76, 86, 58 and 54 cycle by i % 5. start() reports the result with code
            // 871201.
            switch (i % 5) {
                case 0: key = 10; break;
                case 1: key = 76; break;
                case 2: key = 86; break;
                case 3: key = 58; break;
                default: key = 54; break;
            }
            k[i] = (char) (k[i] ^ key);
        }
        stringTable = new String(k).intern();
    }
}
