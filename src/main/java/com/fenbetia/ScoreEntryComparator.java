/*
 * Orders map entries by their Integer values, ascending. compare casts raw arguments to Map.Entry,
 * so other objects raise ClassCastException and null values raise NullPointerException.
 */
package com.fenbetia;

import java.util.Comparator;
import java.util.Map;

class ScoreEntryComparator implements Comparator {
    final Tracker owner;

    ScoreEntryComparator(Tracker owner) {
        this.owner = owner;
    }

    public int compareByValue(Map.Entry<CacheEntry, Integer> o1, Map.Entry<CacheEntry, Integer> o2) {
        return o1.getValue().compareTo(o2.getValue());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByValue((Map.Entry)o1, (Map.Entry)o2);
    }
}
