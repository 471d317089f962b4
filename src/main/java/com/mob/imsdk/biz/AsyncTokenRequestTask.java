/*
 * Refreshes the token if needed on a TaskExecutor thread, then adds token and duid and sends
 * through ApiClient.accessDoRequest. The result goes to the callback: a NetworkError gives the
 * server status or -2, any other Throwable gives -1, anything else goes to onSuccess. Unlike
 * requestLoggedIn, it needs no muid.
 */
package com.mob.imsdk.biz;

import com.mob.MobCommunicator.NetworkError;
import com.mob.tools.utils.ResHelper;

import java.util.HashMap;

/**
 * 后台调度的需要token的请求任务
 */
final class AsyncTokenRequestTask implements Runnable {
	final HashMap params;
	final String action;
	final String url;
	final ResultCallback callback;
	AsyncTokenRequestTask(HashMap params, String action, String url, ResultCallback callback) {
		this.params = params;
		this.action = action;
		this.url = url;
		this.callback = callback;
	}
	public void run() {
		// 取最新token
		ApiClient.refreshToken(false);
		// May be null if every token fetch failed; the request is still sent.
		params.put("token", ApiClient.token);
		params.put("duid", ApiClient.getDuid());
		Object result = ApiClient.accessDoRequest(action, url, params, false);
		if (callback == null) {
			return;
		} else if (result instanceof NetworkError) {
			int status = -2;
			try {
				NetworkError neterr = (NetworkError) result;
				HashMap<String, Object> map = ApiClient.hashon.fromJson(neterr.getMessage());
				status = ResHelper.forceCast(map.get("status"), -2);
			} catch(Throwable t) {
			}
			callback.onError(status, (Throwable) result);
		} else if (result instanceof Throwable) {
			callback.onError(-1, (Throwable) result);
		} else {
			callback.onSuccess(result);
		}
	}
}
