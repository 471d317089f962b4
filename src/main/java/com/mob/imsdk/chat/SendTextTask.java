/*
 * Checks an outgoing message before sending it and reports the first failed check to the callback.
 * The checks, in order, are a null message or empty id, an unsupported chat type, no logged-in
 * user, and an over-long body. Messages with an attachment go to chatManager.sendAttachment, and
 * all others go to IMService.sendMessage.
 */
package com.mob.imsdk.chat;

import android.text.TextUtils;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.ErrorReporter;
import com.mob.imsdk.model.IMMessage;

class SendTextTask implements Runnable {
	final ChatManagerImpl chatManager;
	final IMMessage message;
	final MobIMCallback callback;

	SendTextTask(ChatManagerImpl chatManager, IMMessage message, MobIMCallback callback) {
		this.chatManager = chatManager;
		this.message = message;
		this.callback = callback;
	}

	public void run() {
		int code = -2;
		String msg = null;
		if (message != null && !TextUtils.isEmpty(message.getId())) {
			if (message.getType() == IMMessage.TYPE_USER
					|| message.getType() == IMMessage.TYPE_GROUP) {
				ErrorReporter.getInstance().d("sendText userId = " + ImSdkImpl.getCurrentUserId()
						+ ", toId = " + message.getTo() + ", type = " + message.getType());

				if (!TextUtils.isEmpty(ImSdkImpl.getCurrentUserId())) {
					if (message.getAttach() != null) {
						chatManager.sendAttachment(message, callback);
					} else {
						// The limit counts String.length characters: a body of 10000 characters is
						// sent, and one of 10001 is rejected with -2.
						if (message.getBody() != null
								&& message.getBody().length() > 10000) {
							code = -2;
							msg = "message body limit of 10000 bytes";
							ImDataHelper.notifyError(callback, code, msg);
							return;
						} else {
							IMService.getInstance().sendMessage(message, callback);
						}
					}
				} else {
					// Login is judged only by a non-empty current user id.
					code = -5;
					msg = "user not login";
					ImDataHelper.notifyError(callback, code, msg);
				}
			} else {
				code = -2;
				msg = "chatType not support";
				ImDataHelper.notifyError(callback, code, msg);
			}
		} else {
			code = -2;
			msg = "error message";
			ImDataHelper.notifyError(callback, code, msg);
		}
	}

}
