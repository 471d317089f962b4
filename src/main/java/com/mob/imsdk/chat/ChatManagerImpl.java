/*
 * Implements the chat contract over local storage and background tasks: sending, history reads and
 * conversation loading go to TaskExecutor and report back through ImDataHelper's notify helpers,
 * while read-marking, lookups and deletes call ChatDataManager directly on the caller's thread.
 * New messages take their sender from ImSdkImpl's static login state, so they belong after login.
 */
package com.mob.imsdk.chat;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.imsdk.IChatManager;
import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.executor.TaskExecutor;
import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.model.IMUser;
import com.mob.imsdk.storage.ChatDataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 消息与会话: 发送走 IMService, 历史与会话读本地库
 */
public class ChatManagerImpl implements IChatManager {

	/**
	 * The id is a fresh request id, the time is the local clock and the status starts as sending;
	 * before any login, from and fromUserInfo are null.
	 */
	public IMMessage createTextMessage(String to, String text, int type) {
		IMMessage message = new IMMessage();
		message.setId(ImDataHelper.generateRequestId());
		message.setType(type);
		message.setTo(to);
		message.setBody(text);
		message.setFrom(ImSdkImpl.getCurrentUserId());
		message.setFromUserInfo(ImSdkImpl.currentUser);
		message.setCreateTime(System.currentTimeMillis());
		message.setStatus(IMMessage.STATUS_SEND_ING);
		return message;
	}

	public void sendMessage(IMMessage message, MobIMCallback<Void> callback) {
		TaskExecutor.execute(new SendTextTask(this, message, callback));
	}

	/** 在发送任务的线程里先上传附件(本地路径, 没有时用 body), 再发送 */
	void sendAttachment(IMMessage message, MobIMCallback callback) {
		IMMessage.Attach attach = message.getAttach();
		String path = TextUtils.isEmpty(attach.getLocalPath()) ? attach.getBody() : attach.getLocalPath();
		// run() is called directly, so the upload happens on the current thread rather than as a
		// new task.
		new UploadAttachTask(this, attach, message, callback, path).run();
	}

	/**
	 * Returns the saved JPEG's path, or null when no frame can be taken; the frame is scaled and
	 * cropped to exactly width by height and written at quality 80 into the app cache dir, named
	 * by the current millisecond.
	 */
	static String saveVideoThumbnail(String path, int width, int height, int kind) throws Throwable {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
		if (bitmap == null) {
			return null;
		}
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
		File file = new File(MobSDK.getContext().getCacheDir(), "thumb_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		return file.getPath();
	}

	/** page 从1开始, 每页按时间倒序; 没有消息时结果为 null */
	public void getMessageList(final String id, final int type, final int count, final int page, final MobIMCallback<List<IMMessage>> callback) {
		TaskExecutor.execute(new Runnable() {
			public void run() {
				ImDataHelper.notifyResult(callback, ChatDataManager.getMessages(id, type, count, page));
			}
		});
	}

	/** 没有会话时结果为 null */
	public void getAllLocalConversations(MobIMCallback<List<IMConversation>> callback) {
		TaskExecutor.execute(new LoadLocalConversationsTask(this, callback));
	}

	public void markConversationAllMessageAsRead(String id, int type) {
		ChatDataManager.markConversationRead(id, type);
	}

	public String getUserIdByMsgServerId(String msgId) {
		return ChatDataManager.getFromById(msgId);
	}

	public IMUser getUserInfoById(String id) {
		return ChatDataManager.getUserById(id);
	}

	public void delMessage(String msgId) {
		ChatDataManager.deleteById(msgId);
	}

	/**
	 * Sets the last message, unread count and do-not-disturb flag on a conversation from storage,
	 * keyed by its id.
	 */
	void fillConversation(IMConversation conversation) {
		conversation.setLastMessage(ChatDataManager.getLatestMessage(conversation.getId()));
		conversation.setUnreadMsgCount(ChatDataManager.getUnreadCountOf(conversation.getId()));
		conversation.setDisturb(ChatDataManager.isConversationDisturbed(conversation));
	}
}
