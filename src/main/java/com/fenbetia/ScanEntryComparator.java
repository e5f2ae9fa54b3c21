/*
 * Orders ScanEntry objects by their key fields through ClockStamped.naturalOrder; any other
 * argument type fails the cast.
 */
package com.fenbetia;

import java.util.Comparator;

/**
 * Orders scan entries by their keys.
 *
 **/

final class ScanEntryComparator implements Comparator {
    public int compareEntries(ScanEntry first, ScanEntry second) {
        return ClockStamped.naturalOrder.compare(first.key, second.key);
    }
    @Override
    public int compare(Object first, Object second) {
        return compareEntries ((ScanEntry) first, (ScanEntry) second);
    }
}
