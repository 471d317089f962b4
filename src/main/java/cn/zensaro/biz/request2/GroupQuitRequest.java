/*
 * Sends a group id under command 69. Every outcome goes straight to notifyFailure: start with
 * 871201, a response with the server's own code and message, and a transport failure with 871300.
 * There is no background Task and no cache update.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.biz.request.proto.group.QuitGroup;
import com.google.gson.annotations.Expose;

public final class GroupQuitRequest extends
		BaseRequest {

	private static final String FAILURE_MESSAGE;

	@Expose
	long groupId;

	// XOR-decodes the obfuscated message text
	static {
		char[] chars = ""
				.toCharArray();
		int length = chars.length;
		int start = 0;
		if (length <= 1 || length > start) {
			do {
				int position = start;
				while (true) {
					char ch = chars[start];
					int keyIndex = position % 5;
					chars[start] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 46 : 121 : 6 : 112 : 49));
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

	public GroupQuitRequest(
			long groupId,
			long requestId,
			long sessionId) {
		super(69, sessionId, requestId);
		this.groupId = groupId;
	}

	@Override
	final Packet buildPacket(long sequence, String appkey) {
		QuitGroup request = QuitGroup.newBuilder().setGroupId(this.groupId).build();
		return new Packet(69, 1, sequence, appkey, request);
	}

	@Override
	public final void start() {
		notifyFailure(
				871201,
				FAILURE_MESSAGE);
	}

	@Override
	public final void onResponse(Packet packet) {
		// The server code is passed through unchanged, so code 0 also reaches notifyFailure.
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
