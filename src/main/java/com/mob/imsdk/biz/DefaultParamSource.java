/*
 * Supplies ApiClient with login and config responses; a response is kept only when it is a
 * HashMap, otherwise null.
 */
package com.mob.imsdk.biz;

import java.util.HashMap;

/**
 * 从服务端取登录token(含长连接地址)和配置
 */
final class DefaultParamSource implements ApiClient.ParamSource {
	public HashMap<String, Object> getLoginParams() {
		HashMap<String, Object> user = UserCache.getUser();
		// With no cached user, as after logout, no login request is made.
		if (user == null) {
			return null;
		}
		HashMap<String, Object> params = ApiClient.getBaseParams();
		// User fields overwrite base parameters with the same key; duid is added last.
		params.putAll(user);
		params.put("duid", ApiClient.getDuid());
		return result(ApiClient.accessDoRequest("login", "/login", params, false));
	}

	public HashMap<String, Object> getConfigParams() {
		return result(ApiClient.accessDoRequest("conf", "/conf", ApiClient.getBaseParams(), false));
	}

	private static HashMap<String, Object> result(Object res) {
		return res instanceof HashMap ? (HashMap<String, Object>) res : null;
	}
}
