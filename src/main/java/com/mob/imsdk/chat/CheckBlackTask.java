/*
 * Runnable that reads whether toId is flagged in local storage and sends that boolean to the
 * callback through ImDataHelper.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.storage.ChatDataManager;

/**
 * 查本地黑名单
 */
final class CheckBlackTask implements Runnable {
	final UserManagerImpl userManager;
	final MobIMCallback<Boolean> callback;
	final String toId;

	CheckBlackTask(UserManagerImpl userManager, MobIMCallback<Boolean> callback, String toId) {
		this.userManager = userManager;
		this.callback = callback;
		this.toId = toId;
	}

	public void run() {
		ImDataHelper.notifyResult(callback, ChatDataManager.isUserFlagged(toId));
	}
}
