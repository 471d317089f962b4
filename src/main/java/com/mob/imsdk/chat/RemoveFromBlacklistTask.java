/*
 * Completes an asynchronous remove-from-blacklist request. On success it sets userId's blacklist
 * state to false in ChatDataManager and notifies the caller with null. On failure it passes the
 * error code and the throwable's message, or null, to the caller.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.ResultCallback;
import com.mob.imsdk.storage.ChatDataManager;

class RemoveFromBlacklistTask extends ResultCallback {
	final UserManagerImpl userManager;

	final String userId;

	final MobIMCallback callback;

	RemoveFromBlacklistTask(UserManagerImpl userManager,
							String userId,
							MobIMCallback callback) {
		super();
		this.userManager = userManager;
		this.userId = userId;
		this.callback = callback;
	}

	@Override
	protected void handleError(int code, Throwable throwable) {
		super.handleError(code, throwable);
		ImDataHelper.notifyError(callback, code, throwable == null ? null : throwable.getMessage());
	}

	@Override
	protected void handleSuccess(Object obj) {
		ChatDataManager.setUserState(userId, false);
		ImDataHelper.notifyResult(callback, null);
	}

}
