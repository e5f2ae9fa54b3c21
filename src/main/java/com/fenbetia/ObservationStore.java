/*
 * Keeps a windowed record of keys per beacon. addBatch files each key into its beacon's LruCache,
 * stamps the batch time into windowIndex, and then asks every cache to evict against that time.
 * bucketsByKey, totalCount and windowIndex are shared state that reset rebuilds, and totalCount
 * follows the keys added minus those evicted. collectAll reads back each beacon's key values
 * within a window, and toString renders every bucket.
 */
package com.fenbetia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ObservationStore {
    private LruCache<ClockStamped> windowIndex;
    private Map<BeaconId, LruCache<Key>> bucketsByKey;
    /**
     * Rises by one for each accepted key and falls by the count evictBefore reports, so it follows
     * the number of keys across all buckets.
     */
    private int totalCount;

    private final long windowMillis;

    ObservationStore(long windowMillis) {
        this.windowMillis = windowMillis;
        // The constructor depends on reset to create the initial caches and map.
        reset();
    }

    /**
     * Returns null when the beacon has no bucket. collectAll only passes beacons taken from
     * bucketsByKey, so it always gets a list.
     */
    private List<Integer> collectIndices(BeaconId beaconId, long window, Clock now) {
        LruCache<Key> bucket = bucketsByKey.get(beaconId);
        if (bucket != null) {
            List<Integer> result = new ArrayList<Integer>();
            for (Key key : bucket.entriesWithin(now, window))
                result.add(key.value());
            return result;
        }
        return null;
    }

    private void evictExpired(Clock now) {
        for (Iterator<Map.Entry<BeaconId, LruCache<Key>>>
                it = bucketsByKey.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<BeaconId, LruCache<Key>> entry = it.next();
            LruCache<Key> bucket = entry.getValue();
            // Emptied buckets are removed here. This keeps the rule that addObservation asserts:
            // every stored bucket holds at least one key.
            int removed = bucket.evictBefore(now);
            totalCount -= removed;
            if (bucket.size() == 0)
                it.remove();
        }
        windowIndex.evictBefore(now);
    }

    private boolean addObservation(Key key) {
        LruCache<Key> bucket = bucketsByKey.get(key.beaconId());
        if (bucket != null) {
            assert bucket.size() > 0;
            Key newest = bucket.newest();
            // Only the newest key is checked. Adding A, B, A for one beacon stores three keys,
            // while A, A stores one.
            if (newest.equals(key)) {
                return false;
            }
            bucket.add(key);
            ++totalCount;
            return true;
        }

        // A beacon's first key creates its bucket with the store's window length.
        LruCache<Key> newBucket = new LruCache<Key>(windowMillis);
        newBucket.add(key);
        bucketsByKey.put(key.beaconId(), newBucket);
        ++totalCount;
        return true;
    }

    List<List<Integer>> collectAll(long window, Clock now) {
        List<List<Integer>> result = new ArrayList<List<Integer>>();
        for (BeaconId beaconId : bucketsByKey.keySet()) {
            List<Integer> indices = collectIndices(beaconId, window, now);
            result.add(indices);
        }
        return result;
    }

    void reset() {
        windowIndex = new LruCache<ClockStamped>(windowMillis);
        bucketsByKey = new HashMap<BeaconId, LruCache<Key>>();
        totalCount = 0;
    }

    void addBatch(List<Key> keys, Clock now, List<Key> recent) {
        for (Key key : keys) {
            // A key goes into recent only when it was stored, so skipped duplicates are left out;
            // recent may be null.
            if (addObservation(key) && recent != null)
                recent.add(key);
        }

        // One ClockProvider is added per batch, so getEntryCount reflects the batches still held
        // rather than the keys.
        windowIndex.add(new ClockProvider(this, now));
        // Eviction runs after the additions and uses the batch time for both the buckets and
        // windowIndex.
        evictExpired(now);
    }

    // Reverses the XOR masking applied to the stored labels.
    private static String decode(String s) {
        // Each character is XORed with one of five masks picked by its index modulo 5 before the
        // result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 31;
                    break;
                case 1:
                    mask = 117;
                    break;
                case 2:
                    mask = 122;
                    break;
                case 3:
                    mask = 45;
                    break;
                default:
                    mask = 32;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Filled once at class load. toString puts labels[1] between the keys of a bucket and
     * labels[0] after each bucket.
     */
    private static final String[] labels = new String[]{decode(""), decode("")};

    int keyCount() {
        // Counts beacons that have a bucket; getTotalCount gives the number of keys.
        return bucketsByKey.size();
    }

    int getTotalCount() {
        return totalCount;
    }

    int getEntryCount() {
        return windowIndex.size();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<BeaconId, LruCache<Key>> entry : bucketsByKey.entrySet()) {
            boolean isFirst = true;
            builder.append("[");
            for (Key key : entry.getValue()) {
                if (!isFirst) {
                    builder.append(labels[1]);
                }
                isFirst = false;
                builder.append(key.toString());
            }
            builder.append(labels[0]);
        }

        // The final character is trimmed only when there is more than one, so an empty store
        // renders as empty text.
        if (builder.length() > 1)
            builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }
}
