/*
 * Uploads a message's attachment file, then sends the message with the returned URL. Location and
 * anchor attachments skip the upload, and a filePath starting with http is used as the URL as it
 * is. Any other file goes through the FileUploader call that matches the attachment type. Any
 * Throwable or an empty URL ends in one failure path, which stores the message as failed and
 * reports -4.
 */
package com.mob.imsdk.chat;

import android.provider.MediaStore;
import android.text.TextUtils;

import com.mob.commons.MOBIM;
import com.mob.commons.filesys.FileUploader;
import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.ErrorReporter;
import com.mob.imsdk.model.IMMessage;
import com.mob.imsdk.storage.ChatDataManager;

import java.io.File;

class UploadAttachTask implements Runnable {
	final ChatManagerImpl chatManager;
	final IMMessage.Attach attach;
	final IMMessage message;
	final MobIMCallback callback;
	final String filePath;

	UploadAttachTask(ChatManagerImpl chatManager, IMMessage.Attach attach, IMMessage message, MobIMCallback callback, String filePath) {
		this.chatManager = chatManager;
		this.attach = attach;
		this.message = message;
		this.callback = callback;
		this.filePath = filePath;
	}

	public void run() {
		try {
			if (attach.getType() == IMMessage.Attach.LOCATION
					|| attach.getType() == IMMessage.Attach.ANCHOR) {
				IMService.getInstance().sendMessage(message, callback);
				return;
			}
			
			String url = null;
			if (!TextUtils.isEmpty(filePath) && filePath.startsWith("http")) {
				url = filePath;
			} else {
				// Image, video and audio each have their own upload call; every other type uses
				// the generic file upload.
				MOBIM mobim = new MOBIM();
				FileUploader.UploadedFile uploadedFile;
				if (attach.getType() == IMMessage.Attach.IMAGE) {
					uploadedFile = FileUploader.uploadImage(mobim, filePath);
					if (uploadedFile != null) {
						url = uploadedFile.url;
					}
				} else if (attach.getType() == IMMessage.Attach.VIDEO) {
					FileUploader.UploadedVideo videoFile = FileUploader.uploadVideo(mobim, filePath, false);
					if (videoFile != null) {
						attach.setDuration(videoFile.durationUSec);
						// Video also records the duration and the local file size, then uploads a
						// 512x384 mini thumbnail. A thumbnail failure is only logged, and the
						// video is still sent.
						attach.setSize(new File(filePath).length());
						url = videoFile.url;

						try {
							String thumbPath = ChatManagerImpl.saveVideoThumbnail(filePath, 512, 384, MediaStore.Video.Thumbnails.MINI_KIND);
							if (!TextUtils.isEmpty(thumbPath)) {
								FileUploader.UploadedFile thumbFile = FileUploader.uploadImage(mobim, thumbPath);
								if (thumbFile != null) {
									attach.setThumbnail(thumbFile.url);
								}
							}
						} catch (Throwable t) {
							ErrorReporter.getInstance().d(t);
						}
					}
				} else if (attach.getType() == IMMessage.Attach.AUDIO) {
					FileUploader.UploadedAudio audioFile = FileUploader.uploadAudio(mobim, filePath, false);
					if (audioFile != null) {
						url = audioFile.url;
						// Audio keeps the attachment's existing duration unless the upload reports
						// a positive one.
						if (audioFile.durationUSec > 0) {
							attach.setDuration(audioFile.durationUSec);
						}
					}
				} else {
					uploadedFile = FileUploader.uploadFile(mobim, filePath, false);
					if (uploadedFile != null) {
						url = uploadedFile.url;
					}
				}
			}
			
			if (!TextUtils.isEmpty(url)) {
				// The name is the text after the last slash, so /sdcard/a/b.jpg gives b.jpg; a
				// path with no slash keeps the current name.
				int index = filePath.lastIndexOf("/");
				if (index > -1) {
					String name = filePath.substring(index + 1);
					attach.setName(name);
				}
							
				attach.setBody(url);
				message.setAttach(attach);
				IMService.getInstance().sendMessage(message, callback);
				return;
			}
		} catch (Throwable t) {
			ErrorReporter.getInstance().d(t);
		}
		
		// Reached when no URL came back or when anything above threw, including the send itself.
		message.setStatus(IMMessage.STATUS_FAILED);
		message.setAttach(attach);
		ChatDataManager.updateMessage(message.getId(), message);
		ImDataHelper.notifyError(callback, -4, "upload file failed");
	}

}
