/*
 * Sends a MessageStatusRequest made of three nested parts: a UserRef with user id and platform, a
 * MessageRef with the server message id, and a TimeRef with the timestamp. All lifecycle callbacks
 * are empty, so the reply is never read.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.biz.request.proto.receipt.MessageRef;
import cn.zensaro.biz.request.proto.receipt.MessageStatusRequest;
import cn.zensaro.biz.request.proto.receipt.TimeRef;
import cn.zensaro.biz.request.proto.receipt.UserRef;
import com.google.gson.annotations.Expose;

public final class MessageStatusCommand extends BaseRequest {
	@Expose
	long userId;
	@Expose
	long serverMsgId;
	@Expose
	long timestamp;
	@Expose
	int platform;

	public MessageStatusCommand(final long userId, final long serverMsgId, final long timestamp, final int platform, final long sessionId, final long requestId) {
		super(
			39,
			requestId,
			sessionId
		);
		this.userId = userId;
		this.serverMsgId = serverMsgId;
		this.timestamp = timestamp;
		this.platform = platform;
	}

	@Override
	final TaskResult buildPacket(long requestId, String sessionId) {
		// setUser, setMessage and setTime receive builders rather than built messages. The
		// generated protobuf setters build each one, so the nested values are fixed at this point.
		MessageStatusRequest request = MessageStatusRequest.newBuilder()
			.setUser(
				UserRef.newBuilder()
					.setUserId(userId)
					.setPlatform(platform)
			)
			.setMessage(
				MessageRef.newBuilder()
					.setServerMsgId(serverMsgId)
			)
			.setTime(
				TimeRef.newBuilder()
					.setTime(timestamp)
			)
			.build();
		return new TaskResult(39, 1, requestId, sessionId, request);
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
