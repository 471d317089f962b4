/*
 * Implements the cache over a ConcurrentHashMap, with no size limit and no eviction.
 */
package cn.zensaro.storage.cache.impl;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import cn.zensaro.storage.cache.LruStore;

public class HashMapCache<K, V> implements LruStore<K, V> {
    private final ConcurrentHashMap<K, V> map = new ConcurrentHashMap<>();

    @Override
    public V get(K key) {
        return map.get(key);
    }

    @Override
    public void put(K key, V value) {
        // ConcurrentHashMap throws NullPointerException on a null key or value.
        map.put(key, value);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Iterable<V> values() {
        // Returns a copy, so later puts or clears do not change what the caller iterates.
        return new ArrayList<>(map.values());
    }
}
