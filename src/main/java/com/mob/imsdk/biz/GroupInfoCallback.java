/*
 * Once an id resolves to a muid, blacklists that user and reports to the wrapped callback.
 */
package com.mob.imsdk.biz;

/**
 * 用户的muid取到后加入黑名单
 */
final class GroupInfoCallback extends ResultCallback {
	final ResultCallback callback;

	GroupInfoCallback(ResultCallback callback) {
		this.callback = callback;
	}

	protected void handleSuccess(Object muid) {
		GroupApi.addBlacklist((String) muid, callback);
	}
}
