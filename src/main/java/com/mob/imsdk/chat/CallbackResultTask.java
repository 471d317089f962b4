/*
 * Handler.Callback carrying one success value for a MobIMCallback, delivered when the Handler
 * dispatches.
 */
package com.mob.imsdk.chat;

import android.os.Handler;
import android.os.Message;

import com.mob.imsdk.MobIMCallback;

/**
 * 在主线程回调结果
 */
final class CallbackResultTask implements Handler.Callback {
	final MobIMCallback callback;
	final Object data;

	CallbackResultTask(MobIMCallback callback, Object data) {
		this.callback = callback;
		this.data = data;
	}

	public boolean handleMessage(Message msg) {
		callback.onSuccess(data);
		// Returning false leaves the message to the Handler's own handleMessage as well.
		return false;
	}
}
