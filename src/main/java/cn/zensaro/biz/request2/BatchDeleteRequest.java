/*
 * Sends a list of user ids under command 19. Once the server returns code 0, it clears the starred
 * flag on each of those users in UserInfoCache. The cache update runs on a background Task, after
 * which a FailureHandler on the request's executor receives the server code and message. start and
 * onFailure instead report the fixed codes 871201 and 871300.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.biz.conversation.UserInfoCache;
import cn.zensaro.biz.request.proto.contact.BatchDelete;
import cn.zensaro.common.task.Task;
import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.concurrent.Callable;

public final class BatchDeleteRequest extends
		BaseRequest {

	private static final String FAILURE_MESSAGE;

	@Expose
	List<Long> userIds;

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
					// Same per-character XOR as the other requests, with this class's own
					// five-value key; position 3, for example, is XORed with 21.
					chars[start] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 96 : 21 : 12 : 107 : 54));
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

	public BatchDeleteRequest(
			List<Long> userIds,
			long requestId,
			long sessionId) {
		super(19, sessionId, requestId);
		this.userIds = userIds;
	}

	@Override
	final Packet buildPacket(long sequence, String appkey) {
		BatchDelete request = BatchDelete.newBuilder()
				.addAllUserIds(userIds).build();
		return new Packet(19, 1, sequence, appkey, request);
	}

	@Override
	public final void start() {
		notifyFailure(
				871201,
				FAILURE_MESSAGE);
	}

	@Override
	public final void onResponse(
			final Packet packet) {
		Task.call(new Callable<Void>() {
			
			@Override
			public final Void call() throws Exception {
				if (packet.response.getCode() == 0) {
					List<Long> list = userIds;
					// A null list skips the loop and leaves the cache untouched; a repeated id
					// just repeats the same update.
					if (list != null) {
						for (Long uid : list) {
							UserInfoCache
									.getInstance()
									.updateStarred(
											uid,
											false);
						}
					}
				}
				return null;
			}
		}).continueWith(
				new FailureHandler(
						this,
						packet.response.getCode(),
						packet.response.getMessage()
								.toStringUtf8()),
				getExecutor());
	}

	@Override
	public final void onFailure(
			String errorValue) {
		notifyFailure(
				871300,
				errorValue);
	}

}
