package com.fenbetia;

/** Picks the requests of one session for a cache entry. */
abstract class BaseFilter {
    final Session owner;
    final CacheEntry entry;

    BaseFilter(Session owner, CacheEntry entry) {
        this.owner = owner;
        this.entry = entry;
    }

    public abstract boolean matchesOwner(Request request);
}
