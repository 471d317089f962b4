/*
 * Listener for batches of incoming messages and for withdrawn messages by id.
 */
package com.mob.imsdk;

import com.mob.imsdk.model.IMMessage;

import java.util.List;

/**
 * 消息接收监听
 */
public interface MobIMMessageReceiver {
	void onMessageReceived(List<IMMessage> messages);

	void onMsgWithDraw(String text, String msgId);
}
