package com.fenbetia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Clock-stamped items in the order added, dropped once older than maxAgeMillis. */
final class LruCache<T extends ClockStamped> implements Iterable<T> {
    private final List<T> items = new ArrayList<T>();
    private final long maxAgeMillis;

    LruCache(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }

    void add(T item) {
        items.add(item);
    }

    void clear() {
        items.clear();
    }

    int size() {
        return items.size();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    /** The last item added, or null. */
    T newest() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    T latest() {
        return newest();
    }

    /** Drops the items older than maxAgeMillis at {@code now}; returns how many. */
    int evictBefore(Clock now) {
        int removed = 0;
        for (Iterator<T> it = items.iterator(); it.hasNext(); ) {
            if (now.elapsedSince(it.next().getClock()) > maxAgeMillis) {
                it.remove();
                ++removed;
            }
        }
        return removed;
    }

    void expire(Clock now) {
        evictBefore(now);
    }

    /** The items at most {@code window} ms old at {@code now}. */
    Iterable<T> entriesWithin(Clock now, long window) {
        List<T> result = new ArrayList<T>();
        for (T item : items)
            if (now.elapsedSince(item.getClock()) <= window)
                result.add(item);
        return result;
    }

    Iterable<T> getAll(Clock now, long window) {
        return entriesWithin(now, window);
    }

    /** The newest item at most {@code timeout} ms old at {@code now}, or null. */
    T find(Clock now, long timeout) {
        for (int i = items.size() - 1; i >= 0; i--)
            if (now.elapsedSince(items.get(i).getClock()) <= timeout)
                return items.get(i);
        return null;
    }
}
