/*
 * Holds an unmodifiable, sorted and de-duplicated copy of the observed keys. Scans with the same
 * keys in any order or number of repeats therefore compare equal and hash alike.
 */
package com.fenbetia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A scan's fingerprint: its observations sorted and distinct under Ordering.DEFAULT. */
final class KeyIndex {
    private final List<Key> keys;

    KeyIndex(List<Key> observed) {
        // The list is copied first, so the caller's list is neither reordered nor shortened.
        List<Key> sorted = new ArrayList<Key>(observed);
        Collections.sort(sorted, Ordering.DEFAULT);
        SortedCollections.removeDuplicates(sorted, Ordering.DEFAULT);
        this.keys = Collections.unmodifiableList(sorted);
    }

    List<Key> keys() {
        return keys;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KeyIndex && ((KeyIndex) o).keys.equals(keys);
    }

    @Override
    public int hashCode() {
        return keys.hashCode();
    }
}
