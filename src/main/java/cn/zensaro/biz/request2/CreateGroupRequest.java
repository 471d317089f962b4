/*
 * Creates a group. The constructor stores the name, description, type, member limit, join mode and
 * avatar, and buildPacket sends them under command 8. On code 0 the background Task stores a
 * GroupInfoImpl for the new group id, registers the current user as its owner member, and yields
 * that id; on any other code it yields 0. Every outcome goes straight to
 * CallbackUtil.dispatchResult with a Long result, and each path removes requestId from
 * RequestDispatcher.pendingRequests itself.
 */
package cn.zensaro.biz.request2;

import cn.zensaro.biz.UserSession;
import cn.zensaro.biz.conversation.GroupCache;
import cn.zensaro.biz.conversation3.GroupInfoImpl;
import cn.zensaro.biz.conversation3.GroupMemberDetail;
import cn.zensaro.biz.callback.CallbackUtil;
import cn.zensaro.biz.request.RequestDispatcher;
import cn.zensaro.biz.request.proto.group.CreateGroup;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.Continuation;
import cn.zensaro.common.task.Task;
import com.google.gson.annotations.Expose;
import com.google.protobuf.ByteString;
import cn.jpush.im.android.api.model.GroupMemberInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public final class CreateGroupRequest extends BaseRequest {

	private static final String FAILURE_MESSAGE;

	@Expose
	String groupName;
	@Expose
	String groupDesc;
	/**
	 * Boxed so that null can mean "leave unset": buildPacket writes the type only when this is
	 * non-null.
	 */
	@Expose
	Integer groupType;
	@Expose
	int maxMembers;
	@Expose
	int joinMode;
	@Expose
	String avatarUrl;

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
					chars[start] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 16 : 4 : 56 : 32 : 57));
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

	public CreateGroupRequest(
			String groupName,
			String groupDesc,
			Integer groupType,
			int maxMembers,
			int joinMode,
			String avatarUrl,
			long requestId,
			long sessionId) {
		super(8, sessionId, requestId);
		this.groupName = groupName;
		this.groupDesc = groupDesc;
		this.groupType = groupType;
		this.maxMembers = maxMembers;
		this.joinMode = joinMode;
		this.avatarUrl = avatarUrl;
	}

	@Override
	protected final Packet buildPacket(long sequence, String appkey) {
		CreateGroup.Builder builder = CreateGroup.newBuilder().setMaxMembers(maxMembers)
				.setJoinMode(joinMode);
		// Optional string fields are copied into the builder as UTF-8 bytes only when non-null; an
		// unset field keeps its protobuf default.
		String groupName = this.groupName;
		if (groupName != null) {
			builder.setGroupName(ByteString
					.copyFromUtf8(groupName));
		}
		String groupDesc = this.groupDesc;
		if (groupDesc != null) {
			builder.setGroupDesc(ByteString
					.copyFromUtf8(groupDesc));
		}
		Integer groupType = this.groupType;
		if (groupType != null) {
			builder.setGroupType(groupType.intValue());
		}
		String avatarUrl = this.avatarUrl;
		if (avatarUrl != null) {
			builder.setAvatarUrl(ByteString
					.copyFromUtf8(avatarUrl));
		}
		return new Packet(
				8,
				1,
				sequence,
				appkey,
				builder.build());
	}

	@Override
	public final void start() {
		// Reports code 871201 with a group id of 0, then drops the request from the pending map,
		// because this class does not go through notifyFailure.
		CallbackUtil
				.dispatchResult(
						getCallback(),
						871201,
						FAILURE_MESSAGE,
						Long.valueOf(0L));
		RequestDispatcher.pendingRequests
				.remove(requestId);
	}

	@Override
	public final void onResponse(
			Packet packet) {
		Task
				.call(new Callable<Long>() {
					private static final String[] TEXTS;

					// XOR-decodes the obfuscated log texts
					static {
						// Four slots, one per stage: stage -1 writes slot 0, then stages 0, 1 and
						// 2 write slots 1, 2 and 3. Only stage 2 stores the array in TEXTS and
						// leaves the outer loop.
						String[] texts = new String[4];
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
										// Position mod 5 picks one of five keys; position 6 gives
										// 1 and is XORed with 122.
										chars[index] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 86 : 111 : 67 : 122 : 20));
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
										if (stage != 1) {
											if (stage == 2) {
												texts[slot] = decoded;
												TEXTS = texts;
												break outer;
											}
											texts[slot] = decoded;
											source = "";
											stage = 0;
											slot = 1;
										} else {
											texts[slot] = decoded;
											source = "";
											stage = 2;
											slot = 3;
										}
									} else {
										texts[slot] = decoded;
										source = "";
										stage = 1;
										slot = 2;
									}
									break;
								}
								decodeNext = 1;
							}
						}
					}

					@Override
					public final Long call()
							throws Exception {
						long resultId;
						if (packet.response.getCode() == 0) {
							// The body is cast to CreateGroup, so a code-0 reply must carry that
							// message type; both the group id and the server's member limit come
							// from it.
							CreateGroup response = (CreateGroup) packet
									.getBody();
							resultId = response
									.getGroupId();
							int maxMemberCount = response
									.getMaxMemberCount();
							Logger.debug(
									TEXTS[2],
									TEXTS[3]
											+ resultId
											+ TEXTS[1]
											+ response);
							GroupInfoImpl info =
									new GroupInfoImpl();
							info.setGroupId(resultId);
							info.setGroupDescription(groupDesc);
							// joinMode is stored through setGroupLevel and maxMembers through
							// setGroupFlag, while the server's maxMemberCount goes to
							// setMaxMemberCount.
							info.setGroupLevel(joinMode);
							info.setGroupFlag(maxMembers);
							info.setGroupName(groupName);
							info.setAvatarMediaId(avatarUrl);
							info.setMaxMemberCount(maxMemberCount);
							GroupCache.getInstance()
									.updateGroup(
											info,
											false,
											false);
							// The creator is taken to be the logged-in user from UserSession;
							// their member entry uses the server's create time and the group_owner
							// flag value.
							long ownerUid =
									UserSession
											.getUserId();
							GroupMemberDetail detail =
									new GroupMemberDetail(
											ownerUid,
											response
													.getCreateTime());
							detail.setFlag(GroupMemberInfo.Type.group_owner
									.getValue());
							Map<Long, GroupMemberDetail> membersInfo =
									new HashMap<Long, GroupMemberDetail>();
							membersInfo
									.put(
											ownerUid,
											detail);
							GroupCache
									.getInstance().updateMembersInfo(resultId, membersInfo);
						} else {
							Logger.debug(
									TEXTS[2],
									TEXTS[0]
											+ packet.response
													.getCode());
							// A non-zero code yields 0, which the continuation passes as the
							// result alongside that code.
							resultId = 0L;
						}
						return Long
								.valueOf(resultId);
					}

				})
				.continueWith(
						new Continuation() {

							@Override
							public final Object then(
									Task task)
									throws Exception {
								// Runs on the request's executor after the Task and passes the
								// server code, the message and the task result, for example code 0
								// with the new group id. The pending entry is removed only after
								// dispatch.
								CallbackUtil
										.dispatchResult(
												callback,
												packet.response
														.getCode(),
												packet.response
														.getMessage()
														.toStringUtf8(),
												task.getResult());
								RequestDispatcher.pendingRequests
										.remove(requestId);
								return null;
							}

						},
						getExecutor());
	}

	@Override
	public final void onFailure(
			String errorValue) {
		// Reports 871300 with the transport error and a group id of 0, then clears the pending
		// entry as start and the response path do.
		CallbackUtil
				.dispatchResult(
						callback,
						871300,
						errorValue,
						Long.valueOf(0L));
		RequestDispatcher.pendingRequests
				.remove(requestId);
	}

}
