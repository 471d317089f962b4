/*
 * Sends a ReadStateRequest containing a target id, a type and a status value. All callbacks are
 * empty, so the reply and any failure are ignored.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.biz.request.proto.receipt.ReadStateRequest;
import com.google.gson.annotations.Expose;

public final class ReadStateCommand extends BaseRequest {
    @Expose
    long targetId;
    @Expose
    int status;
    @Expose
    int type;

    /**
     * The second argument becomes type and the third becomes status, so the parameter order
     * differs from the field order. requestId and sessionId reach super swapped.
     */
    public ReadStateCommand(long id, int type, int state, long sessionId, long requesId) {
        super(66, requesId, sessionId);
        this.targetId = id;
        this.status = state;
        this.type = type;
    }

    @Override
    public final void start() {

    }

    @Override
    final TaskResult buildPacket(long requestId, String sessionId) {
        ReadStateRequest.Builder b = ReadStateRequest.newBuilder();

        b.setStatus(this.status).setTargetId(this.targetId).setType(this.type);
        return new TaskResult(66, 1, requestId, sessionId, b.build());
    }

    @Override
    public final void onResponse(TaskResult r) {

    }

    @Override
    public final void onFailure(String msg) {

    }
}
