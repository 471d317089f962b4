/*
 * Handles the first asynchronous step of sending a message. On success, its String result goes
 * with the message id, the message and the callback to imService.sendMessageData, which continues
 * the send.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.ErrorReporter;
import com.mob.imsdk.biz.ResultCallback;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.storage.ChatDataManager;

class SendMessageTask extends ResultCallback {
	final IMService imService;

	final String messageId;
	final IMMessage message;

	final MobIMCallback callback;

	SendMessageTask(IMService imService,
					String messageId,
					IMMessage message,
					MobIMCallback callback) {
		super();
		this.imService = imService;
		this.messageId = messageId;
		this.message = message;
		this.callback = callback;
	}

	@Override
	protected void handleError(int code, Throwable throwable) {
		super.handleError(code, throwable);

		ErrorReporter.getInstance().d("IMService sendMessage server busy 1");
		// Any failure marks the message failed in storage and reports the fixed code -3, whatever
		// code the server gave.
		message.setStatus(IMMessage.STATUS_FAILED);
		ChatDataManager.updateMessage(messageId, message);
		ImDataHelper.notifyError(callback, -3, "server 1 busy");
	}

	@Override
	protected void handleSuccess(Object obj) {
		imService.sendMessageData(messageId, message, (String) obj, callback);
	}
	
}
