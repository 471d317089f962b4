/*
 * Once an id resolves to a muid, removes that user from the blacklist and reports to the wrapped
 * callback.
 */
package com.mob.imsdk.biz;

/**
 * 用户的muid取到后移出黑名单
 */
final class GroupMembersCallback extends ResultCallback {
	final ResultCallback callback;

	GroupMembersCallback(ResultCallback callback) {
		this.callback = callback;
	}

	protected void handleSuccess(Object muid) {
		GroupApi.removeBlacklist((String) muid, callback);
	}
}
