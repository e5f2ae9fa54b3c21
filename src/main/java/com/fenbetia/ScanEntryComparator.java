package com.fenbetia;

import java.util.Comparator;

/**
 * Orders scan entries by their keys.
 *
 **/

final class ScanEntryComparator implements Comparator {
    public int compareEntries(ScanEntry ield, ScanEntry ther) {
        return ComparatorHolder.naturalOrder.compare(ield.key, ther.key);
    }
    @Override
    public int compare(Object ield, Object ther) {
        return compareEntries ((ScanEntry) ield, (ScanEntry) ther);
    }
}
