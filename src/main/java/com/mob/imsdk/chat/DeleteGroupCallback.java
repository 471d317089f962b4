/*
 * Group callback that removes local data for gid before the usual success report.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.storage.ChatDataManager;

/**
 * 退群成功后删除本地的群会话与消息
 */
final class DeleteGroupCallback extends GroupResultCallback {
	final String gid;

	DeleteGroupCallback(GroupManager manager, String gid, MobIMCallback callback) {
		super(manager, callback);
		this.gid = gid;
	}

	@Override
	protected void handleSuccess(Object data) {
		// Local data goes first, so the success report follows the removal.
		ChatDataManager.deleteConversation(gid, true);
		super.handleSuccess(data);
	}
}
