/*
 * Runnable that resolves one id when run, wrapping itself in an IdsCallback so the outcome can
 * reach the stored success or failure callback.
 */
package com.mob.imsdk.biz;

import com.mob.imsdk.chat.ImDataHelper;

/**
 * 后台把一个用户id换成muid, 成功交给 successCallback, 失败交给 failCallback
 */
final class GroupIdsRequest implements Runnable {
	final String id;
	final ResultCallback failCallback;
	final ResultCallback successCallback;

	GroupIdsRequest(String id, ResultCallback failCallback, ResultCallback successCallback) {
		this.id = id;
		this.failCallback = failCallback;
		this.successCallback = successCallback;
	}

	public void run() {
		ImDataHelper.resolveId(id, new IdsCallback(this));
	}
}
