/*
 * Sends a set of group approval event ids under command 84, together with an optional reason, a
 * category and a no-retry flag. buildPacket collects the ids from the stored events. onResponse
 * does no local work and only forwards the server code and message to a FailureHandler on the
 * request's executor. start and onFailure report the fixed codes 871201 and 871300.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.biz.request.proto.group.GroupApproval;
import cn.zensaro.common.task.Task;
import com.google.protobuf.ByteString;
import cn.jpush.im.android.api.event.GroupApprovalEvent;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

public final class GroupApprovalRequest extends BaseRequest {

	private static final String FAILURE_MESSAGE;

	Collection<GroupApprovalEvent> events;
	String reason;
	int category;
	boolean noRetry;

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
					chars[start] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 29 : 120 : 50 : 36 : 89));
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

	public GroupApprovalRequest(
			Collection<GroupApprovalEvent> events,
			long requestId,
			long sessionId) {
		super(84, requestId, sessionId);
		// The constructor leaves reason unset, category at 0 and noRetry false; these
		// package-visible fields are read only when buildPacket runs.
		this.events = events;
		this.reason = null;
		this.category = 0;
		this.noRetry = false;
	}

	@Override
	final Packet buildPacket(long sequence, String appkey) {
		// A HashSet drops repeated event ids, so two events with the same id send it once. The
		// order of ids in the packet follows set iteration, not the collection's order.
		Set eventIds = new HashSet();
		for (GroupApprovalEvent event : events) {
			eventIds.add(event.getEventId());
		}
		GroupApproval.Builder builder = GroupApproval.newBuilder().addAllEventIds(eventIds).setCategory(category).setNoRetry(noRetry);
		String reason = this.reason;
		if (reason != null) {
			builder.setReason(ByteString.copyFromUtf8(reason));
		}
		return new Packet(84, 1, sequence, appkey, builder.build());
	}

	@Override
	public final void start() {
		notifyFailure(
				871201,
				FAILURE_MESSAGE);
	}

	@Override
	public final void onResponse(Packet packet) {
		Task.call(new Callable<Object>() {

			@Override
			public final Object call() throws Exception {
				// Returns null with no side effects, so a response leads only to the
				// FailureHandler continuation.
				return null;
			}
			
		}).continueWith(new FailureHandler(
				this, packet.response.getCode(), packet.response.getMessage().toStringUtf8()),
				getExecutor());
	}

	@Override
	public final void onFailure(String errorValue) {
		notifyFailure(
				871300,
				errorValue);
	}

}
