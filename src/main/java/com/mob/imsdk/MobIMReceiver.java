package com.mob.imsdk;

/**
 * 连接状态与消息监听; onDisconnected 的 code: 9001 未登录或已退出, 9002 在其他设备登录, 9003 其他原因
 */
public interface MobIMReceiver extends MobIMMessageReceiver {
	void onConnected();

	void onConnecting();

	void onDisconnected(int code);
}
