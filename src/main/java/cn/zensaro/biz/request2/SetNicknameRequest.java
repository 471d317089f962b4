/*
 * Sends a target id and an optional nickname under command 59. There is no local work: start,
 * onResponse and onFailure each call notifyFailure, with 871201, with the server code and message,
 * or with 871300.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.biz.request.proto.group.SetNickname;
import com.google.gson.annotations.Expose;
import com.google.protobuf.ByteString;

public final class SetNicknameRequest extends
		BaseRequest {

	private static final String FAILURE_MESSAGE;

	@Expose
	long targetId;
	@Expose
	String nickname;

	// XOR-decodes the obfuscated message text
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int start = 0;
		if (length <= 1 || length > start) {
			do {
				int position = start;
				while (true) {
					char ch = chars[start];
					int keyIndex = position % 5;
					chars[start] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 93 : 59 : 71 : 91 : 41));
					position++;
					if (length != 0) {
						break;
					}
					start = length;
				}
				start = position;
			} while (length > start);
		}
		FAILURE_MESSAGE = new String(chars).intern();
	}

	public SetNicknameRequest(
			long targetId,
			String nickname,
			long requestId,
			long sessionId) {
		super(59, sessionId, requestId);
		this.targetId = targetId;
		this.nickname = nickname;
	}

	@Override
	protected final Packet buildPacket(long sequence, String appkey) {
		SetNickname.Builder builder = SetNickname.newBuilder().setTargetId(this.targetId);
		String nickname = this.nickname;
		// A null nickname leaves the protobuf field unset rather than sending empty bytes.
		if (nickname != null) {
			builder.setNickname(ByteString.copyFromUtf8(nickname));
		}
		return new Packet(59, 1, sequence, appkey, builder.build());
	}

	@Override
	public final void start() {
		notifyFailure(
				871201,
				FAILURE_MESSAGE);
	}

	@Override
	public final void onResponse(Packet packet) {
		// The response code and UTF-8 message are forwarded unchanged, including code 0.
		notifyFailure(
				packet.response.getCode(),
				packet.response.getMessage().toStringUtf8());
	}

	@Override
	public final void onFailure(String errorValue) {
		notifyFailure(
				871300,
				errorValue);
	}

}
