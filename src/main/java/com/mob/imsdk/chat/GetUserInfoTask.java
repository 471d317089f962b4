/*
 * Completes an asynchronous user lookup: the success payload is cast directly to IMUser and handed
 * to the caller without being stored. Failures pass the error code and the throwable's message, or
 * null, to the caller.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.ResultCallback;
import com.mob.imsdk.model.IMUser;

class GetUserInfoTask extends ResultCallback {
	final UserManagerImpl userManager;

	final MobIMCallback callback;

	GetUserInfoTask(UserManagerImpl userManager, MobIMCallback callback) {
		super();
		this.userManager = userManager;
		this.callback = callback;
	}

	@Override
	protected void handleError(int code, Throwable throwable) {
		super.handleError(code, throwable);
		ImDataHelper.notifyError(callback, code, throwable == null ? null : throwable.getMessage());
	}

	@Override
	protected void handleSuccess(Object obj) {
		IMUser user = (IMUser) obj;
		ImDataHelper.notifyResult(callback, user);
	}

}
