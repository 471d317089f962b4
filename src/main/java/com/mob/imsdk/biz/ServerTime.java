/*
 * Keeps the server-minus-local clock offset: a server time of 5000 at local 4200 stores 800, so
 * local 4300 later reads as 5100.
 */
package com.mob.imsdk.biz;

/**
 * 由收到消息的服务端时间推算服务端当前时间
 */
public class ServerTime {
	private static long offset;
	private static boolean known;

	public static void update(long serverTime) {
		if (serverTime > 0) {
			offset = serverTime - System.currentTimeMillis();
			known = true;
		}
	}

	/** 未知时为0 */
	public static long getServerTime() {
		return known ? System.currentTimeMillis() + offset : 0;
	}
}
