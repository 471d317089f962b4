/*
 * Sends message content for a server-side id under command 47. Every outcome goes through
 * MessageBaseRequest helpers bound to the stored Message. start and onFailure report 871201 and
 * 871300 through notifyMessageFailure, and a response goes to handleMessageResponse with that
 * Message.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.biz.request.proto.chat.SendMessage;
import com.google.gson.annotations.Expose;
import com.google.protobuf.ByteString;
import cn.jpush.im.android.api.model.Message;

public final class SendMessageRequest extends MessageBaseRequest {

	private static final String FAILURE_MESSAGE;

	@Expose
	String content;
	@Expose
	long serverId;
	private Message message;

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
					chars[start] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 110 : 113 : 8 : 14 : 10));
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

	public SendMessageRequest(long serverId, String content, long msgId, long sessionId,
			Message message) {
		super(47, msgId, sessionId);
		this.serverId = serverId;
		this.content = content;
		this.message = message;
	}

	@Override
	final Packet buildPacket(long sequence, String appkey) {
		// content must be non-null here, since it is converted without a null check, unlike the
		// optional fields of the other requests.
		SendMessage request =
				SendMessage.newBuilder().setContent(ByteString.copyFromUtf8(this.content)).setServerId(this.serverId).build();
		return new Packet(47, 1, sequence, appkey, request);
	}


	@Override
	public final void start() {
		notifyMessageFailure(message, 871201, FAILURE_MESSAGE);
	}

	@Override
	public final void onResponse(Packet packet) {
		// The third argument is null, so no extra handler is supplied for this command.
		handleMessageResponse(packet, message, null);
	}

	@Override
	public final void onFailure(String errorValue) {
		notifyMessageFailure(message, 871300, errorValue);
	}

}
