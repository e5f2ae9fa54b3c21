/*
 * Tests three time-bounded stores driven by explicit Clock values. ExpiringCache drops values past
 * a maximum age, and ObservationStore keeps beacon readings within a sliding window and skips
 * repeats. DualCache holds primary and secondary fixes and finds them within a timeout. The at
 * helper builds every clock relative to one fixed t0.
 */
package com.fenbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeWindowTest {
    private final Clock t0 = Clock.now();

    private Clock at(long ms) {
        // The tests use at(ms) as the instant ms after t0 and rely on larger arguments being
        // later.
        return Clock.offsetFrom(-ms, t0);
    }

    @Test
    public void expiringCacheDropsEntriesOlderThanItsMaxAge() {
        ExpiringCache<String, Integer> cache = new ExpiringCache<String, Integer>(1000L);
        cache.putAt("a", 1, at(0));
        cache.putAt("b", 2, at(800));
        // Exactly 1000 ms old, "a" is still fresh, so the age limit is inclusive. "b", stored at
        // 800, lasts to 1800 and is gone at 1801.
        assertEquals(Integer.valueOf(1), cache.getIfFresh("a", at(1000)));
        assertNull(cache.getIfFresh("a", at(1500)));
        assertEquals(Integer.valueOf(2), cache.getIfFresh("b", at(1500)));
        assertNull(cache.getIfFresh("b", at(1801)));
    }

    @Test
    public void observationStoreKeepsNewReadingsWithinItsWindow() {
        BeaconId a = new BeaconId(0x0012345678abL);
        BeaconId b = new BeaconId(0x0012345678cdL);
        ObservationStore store = new ObservationStore(1000L);
        List<Key> recent = new ArrayList<Key>();
        store.addBatch(Arrays.asList(new Key(a, -50, at(0)), new Key(b, -60, at(0))), at(0), recent);
        // a repeated reading of a beacon is not kept
        store.addBatch(Arrays.asList(new Key(a, -50, at(400)), new Key(a, -45, at(400))), at(400), recent);
        // recent receives only the kept readings: both from the first batch and the -45 reading of
        // a. That makes 2 beacons and 3 readings in total.
        assertEquals(3, recent.size());
        assertEquals(2, store.keyCount());
        assertEquals(3, store.getTotalCount());

        // a's first reading and b's are past the window at 1200 ms
        store.addBatch(Collections.<Key>emptyList(), at(1200), null);
        // At 1200 only a's reading from 400 ms is within the 1000 ms window, so one beacon and one
        // reading remain.
        assertEquals(1, store.keyCount());
        assertEquals(1, store.getTotalCount());
        assertEquals(2, store.getEntryCount());
        assertEquals(Collections.singletonList(Arrays.asList(-45)), store.collectAll(1000L, at(1200)));
    }

    @Test
    public void dualCacheFindsFixesWithinTheTimeout() {
        DualCache cache = new DualCache(1000L);
        cache.add(fix(at(0), 1.0), fix(at(0), 2.0));
        cache.add(fix(at(300), 3.0), fix(at(300), 4.0));
        // the newest fix within the timeout
        assertEquals(3.0, cache.findPrimary(at(500), 1000L).getLatitude(), 0.0);
        assertNull(cache.findPrimary(at(1100), 100L));
        assertNull(cache.findPrimary(at(2000), 1000L));
        // With the 1000 ms timeout, expiring at 1200 drops the fixes from 0 and keeps those from
        // 300. One primary therefore remains, and the latest secondary is 4.0. Expiring at 1400
        // then removes the rest.
        cache.expire(at(1200));
        assertEquals(4.0, cache.latestSecondary().getLatitude(), 0.0);
        int left = 0;
        for (CacheItem ignored : cache.allPrimary(at(1200), 1000L))
            left++;
        assertEquals(1, left);
        cache.expire(at(1400));
        assertNull(cache.latestPrimary());
    }

    private static CacheItem fix(Clock clock, double lat) {
        CacheItem item = new CacheItem();
        item.setClock(clock);
        item.setLatitude(lat);
        return item;
    }
}
