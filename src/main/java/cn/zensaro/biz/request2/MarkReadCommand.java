/*
 * Wraps one message id in a MarkReadRequest under the base class's request type. start, onResponse
 * and onFailure are empty, so both the reply and any failure are dropped.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.biz.request.proto.receipt.MarkReadRequest;
import com.google.gson.annotations.Expose;

public final class MarkReadCommand extends BaseRequest {
	@Expose
	long msgId;

	/**
	 * sessionId precedes requestId here but follows it in the super call.
	 */
	public MarkReadCommand(final long msgId, final long sessionId, final long requestId) {
		super(
			41,
			requestId,
			sessionId
		);
		this.msgId = msgId;
	}

	@Override
	final TaskResult buildPacket(long requestId, String sessionId) {
		MarkReadRequest request = MarkReadRequest.newBuilder().setMsgId(msgId).build();
		return new TaskResult(requestType, 1, requestId, sessionId, request);
	}

	@Override
	public final void start() {
	}

	@Override
	public final void onResponse(final TaskResult r) {
	}

	@Override
	public final void onFailure(final String msg) {
	}
}
