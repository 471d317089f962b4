/*
 * Chat contract: build and send text messages, page a conversation's history and list local
 * conversations through MobIMCallback, plus direct calls that mark a conversation read, look up a
 * sender or user, and delete a message.
 */
package com.mob.imsdk;

import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.model.IMUser;

import java.util.List;

public interface IChatManager {
	IMMessage createTextMessage(String to, String text, int type);

	void sendMessage(IMMessage message, MobIMCallback<Void> callback);

	void getMessageList(String id, int type, int count, int page, MobIMCallback<List<IMMessage>> callback);

	void getAllLocalConversations(MobIMCallback<List<IMConversation>> callback);

	void markConversationAllMessageAsRead(String id, int type);

	String getUserIdByMsgServerId(String msgId);

	IMUser getUserInfoById(String id);

	void delMessage(String msgId);
}
