/*
 * Holds one request's arguments until TaskExecutor runs it. It then calls
 * ApiClient.requestLoggedIn, which needs a logged-in muid and adds token and duid.
 */
package com.mob.imsdk.biz;

import java.util.HashMap;

/**
 * 后台调度的请求任务
 */
final class AsyncRequestTask implements Runnable {
	final String action;
	final String url;
	final HashMap params;
	final ResultCallback callback;
	AsyncRequestTask(String action, String url, HashMap params, ResultCallback callback) {
		this.action = action;
		this.url = url;
		this.params = params;
		this.callback = callback;
	}
	public void run() {
		ApiClient.requestLoggedIn(action, url, params, callback);
	}
}
