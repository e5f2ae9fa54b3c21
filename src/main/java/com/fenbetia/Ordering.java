package com.fenbetia;

import java.util.Comparator;

final class Ordering {
    /** Plainest reading: scans are compared by the beacons they saw, so keys order by beacon. */
    static final Comparator<Key> DEFAULT = new Comparator<Key>() {
        @Override
        public int compare(Key a, Key b) {
            return Long.compare(a.beaconId().asLong(), b.beaconId().asLong());
        }
    };

    private Ordering() {}
}
