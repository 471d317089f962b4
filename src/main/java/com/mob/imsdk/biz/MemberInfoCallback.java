/*
 * Once the new owner's id resolves to a muid, transfers groupId to that muid and reports to the
 * wrapped callback.
 */
package com.mob.imsdk.biz;

/**
 * 新群主的muid取到后转让群组
 */
final class MemberInfoCallback extends ResultCallback {
	final String groupId;
	final ResultCallback callback;

	MemberInfoCallback(String groupId, ResultCallback callback) {
		this.groupId = groupId;
		this.callback = callback;
	}

	protected void handleSuccess(Object muid) {
		GroupApi.transferGroup(groupId, (String) muid, callback);
	}
}
