/*
 * Sends a group id and a list of ids as an IdListRequest. No reply body is read: onResponse
 * forwards the server code and message, and start and onFailure report fixed codes, all through
 * notifyFailure.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.biz.request.proto.member.IdListRequest;
import com.google.gson.annotations.Expose;

import java.util.List;

public final class IdListCommand extends BaseRequest {
	@Expose
	private long groupId;
	@Expose
	private List<Long> ids;

	/**
	 * Unlike most commands here, requestId comes before sessionId in this constructor. The list is
	 * stored by reference.
	 */
	public IdListCommand(final long groupId, final List<Long> ids, final long requestId, final long sessionId) {
		super(
			130,
			requestId,
			sessionId
		);
		this.groupId = groupId;
		this.ids = ids;
	}

	@Override
	final TaskResult buildPacket(long requestId, String sessionId) {
		IdListRequest packet = IdListRequest.newBuilder().setGroupId(this.groupId).setIds(this.ids).build();
		return new TaskResult(130, 1, requestId, sessionId, packet);
	}

	@Override
	public final void start() {
		notifyFailure(871201, stringTable);
	}

	@Override
	public final void onResponse(TaskResult r) {
		// The server code and UTF-8 message are forwarded unchanged, whatever the code.
		notifyFailure(r.status.getCode(), r.status.getMessage().toStringUtf8());
	}

	@Override
	public final void onFailure(String msg) {
		notifyFailure(871300, msg);
    }

    private static final String stringTable;

    // XOR-decode the obfuscated error message
    static {
        char[] k = "".toCharArray();
        for (int i = 0; i < k.length; i++) {
            int key;
            // Keys 19, 4, 14, 49 and 87 are applied by position i % 5. start() reports the result
            // together with code 871201.
            switch (i % 5) {
                case 0: key = 19; break;
                case 1: key = 4; break;
                case 2: key = 14; break;
                case 3: key = 49; break;
                default: key = 87; break;
            }
            k[i] = (char) (k[i] ^ key);
        }
        stringTable = new String(k).intern();
    }
}
