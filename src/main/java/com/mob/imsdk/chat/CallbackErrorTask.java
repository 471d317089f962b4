/*
 * Handler.Callback carrying one error code and text for a MobIMCallback.
 */
package com.mob.imsdk.chat;

import android.os.Handler;
import android.os.Message;

import com.mob.imsdk.MobIMCallback;

/**
 * 在主线程回调错误
 */
final class CallbackErrorTask implements Handler.Callback {
	final MobIMCallback callback;
	final int code;
	final String desc;

	CallbackErrorTask(MobIMCallback callback, int code, String desc) {
		this.callback = callback;
		this.code = code;
		this.desc = desc;
	}

	public boolean handleMessage(Message msg) {
		callback.onError(code, desc);
		// Returning false lets the Handler's own handleMessage run after this.
		return false;
	}
}
