/*
 * Builds a protobuf Logout packet of type 2 carrying the username. start, onResponse and onFailure
 * are empty, so no callback is called from this class.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.biz.request.proto.auth.Logout;
import com.google.gson.annotations.Expose;
import com.google.protobuf.ByteString;

public final class LogoutRequest extends BaseRequest {

    @Expose
    String username;

    /**
     * The parameter order (requestId, sessionId) is the reverse of the superclass's (sessionId,
     * requestId), and the call below swaps them back.
     */
    public LogoutRequest(String username, long requestId, long sessionId) {
        super(2, sessionId, requestId);
        this.username = username;
    }

    @Override
    final Packet buildPacket(long sid, String extra) {
        Logout.Builder b = Logout.newBuilder();
        // A null username leaves the field unset, because copyFromUtf8 cannot take null.
        if (username != null) {
            b.setUsername(ByteString.copyFromUtf8(username));
        }
        return new Packet(2, 1, sid, extra, b.build());
    }

    @Override
    public final void start() {
    }

    @Override
    public final void onResponse(Packet packet) {
    }

    @Override
    public final void onFailure(String s) {
    }
}
