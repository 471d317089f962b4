/*
 * Sends an opaque ByteString payload with a needsAck flag, using the four-argument TaskResult
 * constructor instead of a protobuf packet. On a reply it casts the body to ByteString and passes
 * it, along with the status code and UTF-8 message, to the stored callback through CallbackUtil.
 * It then removes its own requestId from RequestDispatcher.pendingRequests.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.request.RequestDispatcher;
import com.google.protobuf.ByteString;

public final class PayloadCommand extends BaseRequest {
    private static final String stringTable;

    // XOR-decode the obfuscated error message
    static {
        char[] k = "".toCharArray();
        for (int i = 0; i < k.length; i++) {
            int key;
            // Keys 90, 95, 37, 47 and 86 cycle by i % 5. start() reports the result with code
            // 871201.
            switch (i % 5) {
                case 0: key = 90; break;
                case 1: key = 95; break;
                case 2: key = 37; break;
                case 3: key = 47; break;
                default: key = 86; break;
            }
            k[i] = (char) (k[i] ^ key);
        }
        stringTable = new String(k).intern();
    }
    private ByteString payload;
    /**
     * The true default only matters before the constructor runs, because the constructor always
     * overwrites it.
     */
    private boolean needsAck = true;

    public PayloadCommand(long requestId, long sessionId, boolean needsAck, ByteString payload) {
        super(1000, requestId, sessionId);
        this.payload = payload;
        this.needsAck = needsAck;
    }

    @Override
    final TaskResult buildPacket(long requestId, String sessionId) {
        // This TaskResult constructor takes no request type, unlike the packets built by the other
        // commands here.
        return new TaskResult(requestId, sessionId, needsAck, payload);
    }

    @Override
    public final void start() {
        notifyFailure(871201, stringTable);
    }

    @Override
    public final void onResponse(TaskResult r) {
        ByteString data = (ByteString) r.getBody();
        CallbackUtil.dispatchResult(this.callback, r.status.getCode(), r.status.getMessage().toStringUtf8(), data);
        // Removal happens after the callback is dispatched, and it uses the boxed request id as
        // the key.
        RequestDispatcher.pendingRequests.remove(Long.valueOf(this.requestId));
    }

    @Override
    public final void onFailure(String msg) {
        notifyFailure(871300, msg);
    }

}
