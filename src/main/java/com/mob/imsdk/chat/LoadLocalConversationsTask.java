/*
 * Follows the same flow as the plain conversation load but takes its list from
 * ChatDataManager.getConversationsWithInfo. The list is logged as JSON, each conversation goes
 * through chatManager.fillConversation, and the result is reported to the caller.
 */
package com.mob.imsdk.chat;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.ApiClient;
import com.mob.imsdk.biz.ErrorReporter;
import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.storage.ChatDataManager;

import java.util.List;

class LoadLocalConversationsTask implements Runnable {
    final ChatManagerImpl chatManager;
    final MobIMCallback callback;

    LoadLocalConversationsTask(ChatManagerImpl chatManager, MobIMCallback callback) {
        this.chatManager = chatManager;
        this.callback = callback;
    }

    public void run() {
        List<IMConversation> array = ChatDataManager.getConversationsWithInfo();
        if (array != null && array.size() > 0) {
            ErrorReporter.getInstance().d("chatManager getAllLocalConversations = " + ApiClient.hashon.fromObject(array));
            for (IMConversation conversation : array) {
                chatManager.fillConversation(conversation);
            }
        }

        // A null or empty list skips the logging and filling but is still reported to the caller
        // unchanged.
        ImDataHelper.notifyResult(callback, array);
    }

}
