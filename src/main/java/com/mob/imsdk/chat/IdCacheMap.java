/*
 * Access order is on, so reading an entry makes it newest and growth past 500 evicts the least
 * recently read.
 */
package com.mob.imsdk.chat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * id到muid的内存缓存, 最多保留最近使用的500个
 */
final class IdCacheMap extends LinkedHashMap<String, String> {
	IdCacheMap() {
		super(16, 0.75f, true);
	}

	protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
		return size() > 500;
	}
}
