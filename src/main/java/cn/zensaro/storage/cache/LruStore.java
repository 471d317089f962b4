package cn.zensaro.storage.cache;

// A cache of values by key
public interface LruStore<K, V> {
    V get(K key);

    void put(K key, V value);

    void clear();

    Iterable<V> values();
}
