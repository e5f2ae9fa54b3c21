/*
 * Keeps two LruCache instances of CacheItem built with the same maximum age, one for primary items
 * and one for secondary items. add inserts a pair of items together, and clear and expire act on
 * both caches. Lookups and listings (latest, find, getAll) reach only one side and pass straight
 * through to that cache.
 */
package com.fenbetia;

/**
 * Holds a primary and a secondary cache of items.
 */
class DualCache
{
	DualCache(long maxAgeMillis)
	{
		this.primary = new LruCache<CacheItem>(maxAgeMillis);
		this.secondary = new LruCache<CacheItem>(maxAgeMillis);
	}

	CacheItem findPrimary(Clock clock, long timeout)
	{
		return (this.primary.find(clock, timeout));
	}

	void clear()
	{
		this.primary.clear();
		this.secondary.clear();
	}

	void add(CacheItem primaryItem, CacheItem secondaryItem)
	{
		// Both items must be non-null; with assertions disabled, a null one reaches copy() and
		// throws NullPointerException.
		assert (primaryItem != null) && (secondaryItem != null);
		this.primary.add(primaryItem.copy());
		this.secondary.add(secondaryItem.copy());
	}

	void expire(Clock clock)
	{
		this.primary.expire(clock);
		this.secondary.expire(clock);
	}

	CacheItem latestPrimary()
	{
		return this.primary.latest();
	}

	Iterable<CacheItem> allPrimary(Clock clock, long window)
	{
		return this.primary.getAll(clock, window);
	}

	CacheItem latestSecondary()
	{
		return (this.secondary.latest());
	}

	Iterable<CacheItem> allSecondary(Clock clock, long window)
	{
		return (this.secondary.getAll(clock, window));
	}

	private final LruCache<CacheItem> primary, secondary;
}
