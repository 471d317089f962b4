/*
 * Sends a request carrying one conversation id, built as a ClearUnreadRequest and wrapped in a
 * TaskResult under the request type held by the base class. start, onResponse and onFailure are
 * empty, so no reply or failure reaches a caller through this class.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.biz.request.proto.conversation.ClearUnreadRequest;
import com.google.gson.annotations.Expose;

public final class ClearUnreadCommand extends BaseRequest {
	@Expose
	long conversationId;

	/**
	 * Callers pass sessionId before requestId, but super receives requestId first, so keep that
	 * swap when changing the signature.
	 */
	public ClearUnreadCommand(final long conversationId, final long sessionId, final long requestId) {
		super(
			61,
			requestId,
			sessionId
		);
		this.conversationId = conversationId;
	}

	@Override
	final TaskResult buildPacket(long requestId, String sessionId) {
		ClearUnreadRequest request = ClearUnreadRequest.newBuilder().setConversationId(conversationId).build();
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
