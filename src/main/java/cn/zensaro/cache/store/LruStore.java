/*
 * Re-exposes the storage cache interface in this package, adding nothing.
 */
package cn.zensaro.cache.store;

public interface LruStore<K, V> extends cn.zensaro.storage.cache.LruStore<K, V> {
}
