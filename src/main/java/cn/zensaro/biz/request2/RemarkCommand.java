/*
 * Sets a member's remark in a group. buildPacket sends the user id, group id and UTF-8 remark.
 * onResponse runs a callable that, on status 0, stores the remark in GroupCache as the member's
 * nickname, and otherwise logs the code. A FailureHandler continuation then reports the server
 * code and message on getExecutor's executor, so the caller hears back only after the cache step.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.request.proto.group.GroupMemberRemark;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.Task;
import com.google.gson.annotations.Expose;
import com.google.protobuf.ByteString;

import java.util.concurrent.Callable;

public class RemarkCommand extends BaseRequest {
    /**
     * The tag for warnings logged by onResponse.
     */
    private static String tag = RemarkCommand.class.getSimpleName();
    private static final String stringTable;
    @Expose
    long userId;
    @Expose
    long groupId;
    @Expose
    String remark;


    public RemarkCommand(long id, long groupId, String remark, long sessionId, long requestId) {
        super(85, requestId, sessionId);
        this.userId = id;
        this.groupId = groupId;
        this.remark = remark;
    }

    @Override
    final TaskResult buildPacket(long requestId, String sessionId) {
        // remark has no null check, unlike the announcement text, so it must be non-null before
        // buildPacket runs or copyFromUtf8 will throw.
        GroupMemberRemark request = GroupMemberRemark.newBuilder()
                .setUserId(userId)
                .setGroupId(groupId)
                .setRemark(ByteString.copyFromUtf8(remark))
                .build();
        return new TaskResult(85, 1, requestId, sessionId, request);
    }

    @Override
    public final void start() {
        notifyFailure(871201, stringTable);
    }

    @Override
    public final void onResponse(final TaskResult r) {
        // The code and message given to FailureHandler are read from r when the continuation is
        // set up, not inside the callable.
        Task.call(new Callable() {
            @Override
            public Object call() throws Exception {
                int code = r.status.getCode();

                if (code == 0) {
                    GroupCache.getInstance().updateMemberNickname(RemarkCommand.this.userId, RemarkCommand.this.groupId, RemarkCommand.this.remark);
                } else {
                    // The logged text is logPrefix followed by the decimal code; for example, code
                    // 3 gives the prefix with 3 appended.
                    Logger.warn(RemarkCommand.tag, new StringBuilder(logPrefix).append(code).toString());
                }
                return null;
            }

            private static final String logPrefix;

            // XOR-decode the obfuscated log prefix
            static {
                char[] k = "".toCharArray();
                for (int i = 0; i < k.length; i++) {
                    int key;
                    // Keys 16, 43, 124, 108 and 70 are applied by position i % 5 when the
                    // anonymous class first loads.
                    switch (i % 5) {
                        case 0: key = 16; break;
                        case 1: key = 43; break;
                        case 2: key = 124; break;
                        case 3: key = 108; break;
                        default: key = 70; break;
                    }
                    k[i] = (char) (k[i] ^ key);
                }
                logPrefix = new String(k).intern();
            }
        }).continueWith(new FailureHandler(this, r.status.getCode(), r.status.getMessage().toStringUtf8()), this.getExecutor());
    }

    @Override
    public final void onFailure(String msg) {
        notifyFailure(871300, msg);
    }

    // XOR-decode the obfuscated error message
    static {
        char[] k = "".toCharArray();
        for (int i = 0; i < k.length; i++) {
            int key;
            // Keys 58, 32, 50, 3 and 117 cycle by i % 5. start() reports the result with code
            // 871201.
            switch (i % 5) {
                case 0: key = 58; break;
                case 1: key = 32; break;
                case 2: key = 50; break;
                case 3: key = 3; break;
                default: key = 117; break;
            }
            k[i] = (char) (k[i] ^ key);
        }
        stringTable = new String(k).intern();
    }
}
