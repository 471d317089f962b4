/*
 * Runnable that asks ApiClient for the config; the return value is ignored.
 */
package com.mob.imsdk.biz;

/**
 * 启动时预取服务端配置
 */
final class InitTask implements Runnable {
	public void run() {
		ApiClient.getConfig();
	}
}
