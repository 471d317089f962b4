/*
 * Once an id resolves to a muid, looks that user up and passes the result to the wrapped callback.
 */
package com.mob.imsdk.biz;

/**
 * 用户的muid取到后查询用户信息
 */
final class GroupDetailCallback extends ResultCallback {
	final ResultCallback callback;

	GroupDetailCallback(ResultCallback callback) {
		this.callback = callback;
	}

	protected void handleSuccess(Object muid) {
		GroupApi.findUser((String) muid, callback);
	}
}
