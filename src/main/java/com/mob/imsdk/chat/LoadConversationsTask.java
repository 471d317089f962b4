/*
 * Reads the conversations from ChatDataManager.getConversations, logs them as JSON, passes each
 * one to chatManager.fillConversation and reports the list to the caller.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.ApiClient;
import com.mob.imsdk.biz.ErrorReporter;
import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.storage.ChatDataManager;

import java.util.List;

class LoadConversationsTask implements Runnable {
	final ChatManagerImpl chatManager;
	final MobIMCallback callback;

	LoadConversationsTask(ChatManagerImpl chatManager, MobIMCallback callback) {
		this.chatManager = chatManager;
		this.callback = callback;
	}

	public void run() {
		List<IMConversation> array = ChatDataManager.getConversations();
		if (array != null && array.size() > 0) {
			ErrorReporter.getInstance().d("chatManager getConversationsWhetherOrNotToDelete = " + ApiClient.hashon.fromObject(array));
			for (IMConversation conversation : array) {
				chatManager.fillConversation(conversation);
			}
		}
		
		// The list is reported exactly as storage returned it, null or empty included, after every
		// entry has gone through fillConversation.
		ImDataHelper.notifyResult(callback, array);
	}

}
