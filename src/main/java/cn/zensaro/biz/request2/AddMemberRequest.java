/*
 * Sends a pair of user ids under command 82. When the server answers with code 0, it moves group
 * ownership in the local GroupCache from fromId to toId. buildPacket turns the two ids into the
 * protobuf body. onResponse does the cache work on a background Task, then passes the response
 * code and message to a FailureHandler that runs on the request's executor. start reports code
 * 871201 at once, and onFailure reports 871300 with the error text it receives.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.request.proto.group.AddMember;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.Task;
import com.google.gson.annotations.Expose;

import java.util.concurrent.Callable;

public final class AddMemberRequest extends BaseRequest {

	/**
	 * Set once by the static block below; start() reports it together with code 871201.
	 */
	private static final String FAILURE_MESSAGE;

	@Expose
	long fromId;
	@Expose
	long toId;

	// XOR-decodes the obfuscated message text
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int start = 0;
		if (length <= 1 || length > start) {
			// Each pass of the do-while changes exactly one character. For a non-empty array the
			// inner loop breaks after its first step, and start then moves to the next position.
			do {
				int position = start;
				while (true) {
					char ch = chars[start];
					int keyIndex = position % 5;
					// The key is picked by position mod 5 from five values. For example, index 7
					// gives 7 % 5 = 2, so that character is XORed with 32.
					chars[start] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 78 : 62 : 32 : 57 : 20));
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

	public AddMemberRequest(
			long fromId,
			long toId,
			long requestId,
			long sessionId) {
		// Command 82 must match the value buildPacket puts in the Packet; the parent receives
		// sessionId before requestId.
		super(82, sessionId, requestId);
		this.fromId = fromId;
		this.toId = toId;
	}

	@Override
	final Packet buildPacket(long sequence, String appkey) {
		AddMember request = AddMember.newBuilder().setFromId(fromId).setToId(toId).build();
		return new Packet(82, 1, sequence, appkey, request);
	}

	@Override
	public final void start() {
		notifyFailure(871201, FAILURE_MESSAGE);
	}

	@Override
	public final void onResponse(Packet packet) {
		Task.call(new Callable<Object>() {
			private static final String[] TEXTS;

			// XOR-decodes the obfuscated log texts
			static {
				// Two slots, filled in order by the stage counter: stage -1 writes slot 0, then
				// stage 0 writes slot 1 and leaves the outer loop.
				String[] texts = new String[2];
				String source = "";
				int stage = -1;
				int slot = 0;
				outer: while (true) {
					char[] chars = source.toCharArray();
					int length;
					int total = length = chars.length;
					int index = 0;
					int decodeNext;
					if (total <= 1) {
						decodeNext = 1;
					} else {
						decodeNext = 0;
					}
					while (true) {
						// decodeNext alternates, so one character is XORed per pass and the end
						// check runs in between; a source of at most one character starts with a
						// decode step.
						if (decodeNext != 0) {
							int position = index;
							while (true) {
								char ch = chars[index];
								int keyIndex = position % 5;
								chars[index] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 65 : 77 : 41 : 50 : 37));
								position++;
								if (length != 0) {
									break;
								}
								index = length;
							}
							index = position;
							decodeNext = 0;
							continue;
						}
						if (length <= index) {
							String decoded = new String(chars).intern();
							if (stage != 0) {
								texts[slot] = decoded;
								stage = 0;
								slot = 1;
								source = "";
								break;
							}
							texts[slot] = decoded;
							TEXTS = texts;
							break outer;
						}
						decodeNext = 1;
					}
				}
			}

			@Override
			public final Object call() throws Exception {
				// Only code 0 touches the cache; any other code is only logged, and the
				// FailureHandler receives the code either way.
				if (packet.response.getCode() == 0) {
					GroupCache.getInstance().changeOwner(fromId, toId);
				} else {
					Logger.debug(TEXTS[0], TEXTS[1] + packet.response.getCode());
				}
				return null;
			}
			
		}).continueWith(new FailureHandler(this, packet.response.getCode(), packet.response.getMessage().toStringUtf8()), getExecutor());
	}

	@Override
	public final void onFailure(String errorValue) {
		// Transport-level failures arrive here as text and are reported under code 871300, apart
		// from the server codes handled in onResponse.
		notifyFailure(871300, errorValue);
	}

}
