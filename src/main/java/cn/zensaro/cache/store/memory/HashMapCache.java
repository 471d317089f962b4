/*
 * Map-backed cache from the storage package, typed as this package's LruStore.
 */
package cn.zensaro.cache.store.memory;

import cn.zensaro.cache.store.LruStore;

public class HashMapCache<K, V> extends cn.zensaro.storage.cache.impl.HashMapCache<K, V> implements LruStore<K, V> {
}
