/*
 * Receiver that posts an empty message with what 4 to IMService's handler, so the work runs on
 * that handler's thread.
 */
package com.mob.imsdk.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 心跳闹钟到时让 IMService 的线程发送 ping
 */
final class PingReceiver extends BroadcastReceiver {
	final IMService imService;

	PingReceiver(IMService imService) {
		this.imService = imService;
	}

	public void onReceive(Context context, Intent intent) {
		imService.handler.sendEmptyMessage(4);
	}
}
