/*
 * Base bridging ResultCallback outcomes to the caller's MobIMCallback.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.ResultCallback;

/**
 * 群组请求的回调: 失败转给调用者, 成功默认回调 null
 */
class GroupResultCallback extends ResultCallback {
	final GroupManager manager;
	final MobIMCallback callback;

	GroupResultCallback(GroupManager manager, MobIMCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	protected void handleError(int code, Throwable t) {
		// Base handling runs first; the caller then gets the code and the throwable's message, or
		// null when there is no throwable.
		super.handleError(code, t);
		ImDataHelper.notifyError(callback, code, t == null ? null : t.getMessage());
	}

	@Override
	protected void handleSuccess(Object data) {
		ImDataHelper.notifyResult(callback, null);
	}
}
