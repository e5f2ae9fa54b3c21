/*
 * Tests SortedCollections' set operations on ascending lists, using L1 = 1,2,3,5 and L2 = 2,3,4.
 * It also tests ThresholdEntryFilter, which accepts a cached scan when its beacon similarity to
 * the current scan reaches a threshold.
 */
package com.fenbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SortedCollectionsTest {
    private static final List<Integer> L1 = Arrays.asList(1, 2, 3, 5);
    private static final List<Integer> L2 = Arrays.asList(2, 3, 4);

    @Test
    public void setSizesAndSimilarityOfSortedLists() {
        // Common elements are 2 and 3, and the union 1 to 5 has 5. Only 1 and 5 are in L1 alone.
        // Similarity is common over union, 2/5 = 0.4, and the symmetric difference 1, 4, 5 has 3.
        assertEquals(2, SortedCollections.commonCount(L1, L2));
        assertEquals(5, SortedCollections.unionSize(L1, L2, Integer::compare));
        assertEquals(2, SortedCollections.firstListCount(L1, L2, Integer::compare));
        assertEquals(0.4f, SortedCollections.similarity(L1, L2, Integer::compare), 1e-6f);
        assertEquals(3, SortedCollections.symmetricDifferenceSize(L1, L2, Integer::compare));
        // union keeps the first list's order and appends the second list's new elements, so 4
        // comes after 5 and the result is unsorted.
        assertEquals(Arrays.asList(1, 2, 3, 5, 4), SortedCollections.union(L1, L2));
    }

    @Test
    public void intersectInPlaceKeepsTheCommonElementsOfBoth() {
        List<Integer> a = new ArrayList<Integer>(L1);
        List<Integer> b = new ArrayList<Integer>(L2);
        // Both lists are modified, and each is left with only the elements common to both.
        SortedCollections.intersectInPlace(a, b, Integer::compare);
        assertEquals(Arrays.asList(2, 3), a);
        assertEquals(Arrays.asList(2, 3), b);
    }

    @Test
    public void subsetsAndDuplicateRemoval() {
        // oneContainsOther accepts either direction; isSubset tests whether the first list lies
        // within the second, and 4 is not in L1.
        assertTrue(SortedCollections.oneContainsOther(Arrays.asList(2, 3), L1));
        assertFalse(SortedCollections.isSubset(L2, L1, Integer::compare));
        List<Integer> dups = new ArrayList<Integer>(Arrays.asList(1, 1, 2, 3, 3, 3));
        SortedCollections.removeDuplicates(dups);
        assertEquals(Arrays.asList(1, 2, 3), dups);
        // removeEqual deletes the elements that compare equal to 2.
        SortedCollections.removeEqual(dups, 2, Integer::compare);
        assertEquals(Arrays.asList(1, 3), dups);
    }

    @Test
    public void thresholdFilterAcceptsScansAsSimilarAsItsThreshold() {
        Clock now = Clock.now();
        KeyIndex scan = index(now, 0xa1, 0xb2, 0xc3);
        Map.Entry<KeyIndex, CacheItem> cached = new AbstractMap.SimpleEntry<KeyIndex, CacheItem>(
                index(now, 0xb2, 0xc3, 0xd4), new CacheItem());
        // 2 common beacons of 4 seen
        assertTrue(new ThresholdEntryFilter(scan, 0.5f).matches(cached));
        // 2/4 = 0.5 passes a threshold of 0.5, so the comparison is inclusive, and it fails 0.6.
        assertFalse(new ThresholdEntryFilter(scan, 0.6f).matches(cached));
        // Beacon order within a scan does not change the match, and a null cached value is
        // accepted; identical sets score 1.0.
        assertTrue(new ThresholdEntryFilter(scan, 1.0f).matches(new AbstractMap.SimpleEntry<KeyIndex, CacheItem>(
                index(now, 0xc3, 0xb2, 0xa1), null)));
    }

    private static KeyIndex index(Clock now, long... macs) {
        List<Key> keys = new ArrayList<Key>();
        for (long mac : macs)
            keys.add(new Key(new BeaconId(mac), -70, now));
        return new KeyIndex(keys);
    }
}
