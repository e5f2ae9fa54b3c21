/*
 * Keeps entries in a LinkedHashMap in insertion order, each value wrapped with the Clock of its
 * store, so the first key is the one stored longest ago and is the one dropped past capacity;
 * evictOlderThan checks every entry against the caller's Clock.
 */
package com.fenbetia;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A map whose values carry the Clock they were stored at; past capacity the oldest entry goes. */
public class TimedCache<K, V> {
    private final Map<K, Stamped<V>> map = new LinkedHashMap<K, Stamped<V>>();
    private final int capacity;

    public TimedCache() {
        this(Integer.MAX_VALUE);
    }

    public TimedCache(int capacity) {
        this.capacity = capacity;
    }

    public V get(K key) {
        Stamped<V> s = map.get(key);
        return s == null ? null : s.value;
    }

    public V put(K key, V value) {
        return putAt(key, value, Clock.now());
    }

    public V putAt(K key, V value, Clock stamp) {
        // Removing first moves a re-stored key to the end, where a plain put would keep its old
        // place. Example: capacity 2, store a, b, a again, then c: b is evicted, not a.
        Stamped<V> old = map.remove(key);
        map.put(key, new Stamped<V>(value, stamp));
        if (map.size() > capacity)
            map.remove(map.keySet().iterator().next());
        return old == null ? null : old.value;
    }

    /** Drops the entries stored more than maxAgeMillis before {@code now}. */
    public void evictOlderThan(long maxAgeMillis, Clock now) {
        for (Iterator<Stamped<V>> it = map.values().iterator(); it.hasNext(); )
            if (now.elapsedSince(it.next().stamp) > maxAgeMillis)
                it.remove();
    }

    private static final class Stamped<V> {
        final V value;
        final Clock stamp;

        Stamped(V value, Clock stamp) {
            this.value = value;
            this.stamp = stamp;
        }
    }
}
