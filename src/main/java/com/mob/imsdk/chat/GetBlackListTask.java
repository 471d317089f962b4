/*
 * Completes an asynchronous blacklist fetch by converting the response's list entries into IMUser
 * objects, reporting them to the caller and then storing them through ChatDataManager. Errors pass
 * the code and the throwable's message through to the caller.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.ResultCallback;
import com.mob.imsdk.model.IMUser;
import com.mob.imsdk.storage.ChatDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class GetBlackListTask extends ResultCallback {
	final UserManagerImpl userManager;
	final MobIMCallback callback;

	GetBlackListTask(UserManagerImpl userManager, MobIMCallback callback) {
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
		ArrayList<IMUser> array = new ArrayList<IMUser>();
		HashMap<String, Object> res = (HashMap<String, Object>) obj;
		List<HashMap<String, Object>> allDatas = (List<HashMap<String, Object>>) res.get("list");
		// A missing or empty list yields an empty result rather than null, and entries that toUser
		// cannot convert are skipped.
		if (allDatas != null && allDatas.size() > 0) {
			for (HashMap<String, Object> object : allDatas) {
				IMUser user = ImDataHelper.toUser(object);
				if (user != null) {
					array.add(user);
				}
			}
		}

		// The caller is notified before the list is saved locally.
		ImDataHelper.notifyResult(callback, array);
		ChatDataManager.saveBlacklistUsers(array);
	}

}
