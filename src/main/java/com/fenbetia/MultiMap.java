/*
 * Extends HashMap so that each key holds a list of values. The add methods create an empty
 * ArrayList the first time a key is written.
 */
package com.fenbetia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiMap<K, V> extends HashMap<K, List<V>> {
    /**
     * A plain get still returns null for an unseen key; only this helper creates the list.
     */
    private List<V> listFor(K key) {
        List<V> list = get(key);
        if (list == null) {
            list = new ArrayList<V>();
            put(key, list);
        }
        return list;
    }

    public void add(K key, V value) {
        listFor(key).add(value);
    }

    public void addAllValues(K key, List<V> values) {
        listFor(key).addAll(values);
    }

    /**
     * Values are appended into this map's own lists, so the other map's lists are not shared.
     */
    public void addAllFrom(Map<K, List<V>> other) {
        for (Map.Entry<K, List<V>> entry : other.entrySet()) {
            addAllValues(entry.getKey(), entry.getValue());
        }
    }
}
