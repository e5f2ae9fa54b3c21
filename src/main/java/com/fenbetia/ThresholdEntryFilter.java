/*
 * Keeps cache map entries whose key list scores at least the threshold in similarity against a
 * reference KeyIndex's keys.
 */
package com.fenbetia;

import java.util.List;
import java.util.Map;

class ThresholdEntryFilter implements Predicate<Map.Entry<KeyIndex, CacheItem>> {
    static final boolean assertionsDisabled = (!ThresholdEntryFilter.class.desiredAssertionStatus());
    private final List<Key> entryList;
    private final float threshold;

    ThresholdEntryFilter(KeyIndex keyIndex, float threshold) {
        // With assertions on, threshold must lie in (0, 1]; zero, negatives or values above 1
        // throw AssertionError.
        if (assertionsDisabled || (0.0f < threshold && threshold <= 1.0f)) {
            this.entryList = keyIndex.keys();
            this.threshold = threshold;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public boolean matches(Map.Entry<KeyIndex, CacheItem> entry) {
        return SortedCollections.similarity(this.entryList, entry.getKey().keys(), Ordering.DEFAULT) >= this.threshold;
    }
}
