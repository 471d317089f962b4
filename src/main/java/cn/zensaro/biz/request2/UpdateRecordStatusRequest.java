/*
 * Sends a record id and an integer status under command 83. When the server answers with code 0,
 * it writes that status into the local group info for the record id through
 * GroupCache.updateGroupInfo. The write runs on a background Task, after which a FailureHandler on
 * the request's executor receives the server code and message. start reports 871201 and onFailure
 * reports 871300.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.request.proto.group.UpdateRecordStatus;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.Task;
import com.google.gson.annotations.Expose;

import android.content.ContentValues;

import java.util.concurrent.Callable;

public class UpdateRecordStatusRequest extends
		BaseRequest {

	private static final String FAILURE_MESSAGE;

	/**
	 * Used as the log tag for non-zero codes, whereas the other requests take their tag from their
	 * own texts.
	 */
	private static final String TAG = UpdateRecordStatusRequest.class
			.getSimpleName();

	@Expose
	private long recordId;
	@Expose
	private int status;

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
					chars[start] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 120 : 49 : 87 : 97 : 118));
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

	public UpdateRecordStatusRequest(
			long recordId,
			int status,
			long requestId,
			long sessionId) {
		super(83, sessionId, requestId);
		this.recordId = recordId;
		this.status = status;
	}

	@Override
	final Packet buildPacket(long sequence, String appkey) {
		UpdateRecordStatus request = UpdateRecordStatus.newBuilder().setRecordId(this.recordId)
				.setStatus(this.status).build();
		return new Packet(
				83, 1, sequence, appkey,
				request);
	}

	@Override
	public final void start() {
		notifyFailure(
				871201,
				FAILURE_MESSAGE);
	}

	@Override
	public final void onResponse(Packet packet) {
		Task
				.call(new Callable<Object>() {
					private static final String[] TEXTS;

					// XOR-decodes the obfuscated texts
					static {
						// Two slots: stage -1 fills slot 0, used as the ContentValues key, and
						// stage 0 fills slot 1, used as the log prefix; then TEXTS is set.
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
								if (decodeNext != 0) {
									int position = index;
									while (true) {
										char ch = chars[index];
										int keyIndex = position % 5;
										// Keys are picked by position mod 5; position 4 gives 4
										// and is XORed with 86.
										chars[index] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 86 : 93 : 77 : 2 : 114));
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
					public final Object call()
							throws Exception {
						if (packet.response.getCode() == 0) {
							// A one-entry ContentValues keyed by TEXTS[0] holds the new status, so
							// updateGroupInfo receives only that column, with recordId passed as
							// the id.
							ContentValues values = new ContentValues();
							values.put(
									TEXTS[0],
									Integer.valueOf(status));
							GroupCache
									.getInstance()
									.updateGroupInfo(
											recordId,
											values);
						} else {
							// Non-zero codes skip the write and are logged with the code appended;
							// for example, code 5 gives TEXTS[1] followed by "5".
							Logger.debug(
									TAG,
									TEXTS[1]
											+ packet.response
													.getCode());
						}
						return null;
					}

				})
				.continueWith(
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
		// Transport errors bypass the Task and report code 871300 with the given text.
		notifyFailure(
				871300,
				errorValue);
	}

}
