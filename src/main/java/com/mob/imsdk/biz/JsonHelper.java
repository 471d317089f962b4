/*
 * Static JSON conversions between text, maps and objects, all delegated to one shared Hashon
 * instance.
 */
package com.mob.imsdk.biz;

import com.mob.tools.utils.Hashon;

import java.util.HashMap;

/**
 * JSON 工具
 */
public class JsonHelper {
	public static final Hashon json = new Hashon();
	/**
	 * The same object as json, so either name can be used.
	 */
	public static final Hashon hashon = json;

	public static String fromHashMap(HashMap<String, Object> map) {
		return json.fromHashMap(map);
	}

	public static HashMap<String, Object> fromJson(String text) {
		return json.fromJson(text);
	}

	public static <T> T fromJson(String text, Class<T> type) {
		return json.fromJson(text, type);
	}

	public static String fromObject(Object obj) {
		return json.fromObject(obj);
	}
}
