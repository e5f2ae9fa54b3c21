package com.fenbetia;

import java.util.Comparator;

/** Orders cache entries by file name, then version. */
final class CacheEntryOrder implements Comparator<CacheEntry> {
    @Override
    public int compare(CacheEntry a, CacheEntry b) {
        int d = a.getFileName().compareTo(b.getFileName());
        return d != 0 ? d : Integer.compare(a.getVersion(), b.getVersion());
    }
}
