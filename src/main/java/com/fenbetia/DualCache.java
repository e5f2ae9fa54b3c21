package com.fenbetia;

/**
 * Holds a primary and a secondary cache of items.
 */
class DualCache
{
	DualCache(long s)
	{
		this.primary = new LruCache<CacheItem>(s);
		this.secondary = new LruCache<CacheItem>(s);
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

	void add(CacheItem base1, CacheItem access2)
	{
		assert (base1 != null) && (access2 != null);
		this.primary.add(base1.copy());
		this.secondary.add(access2.copy());
	}

	void expire(Clock cl)
	{
		this.primary.expire(cl);
		this.secondary.expire(cl);
	}

	CacheItem latestPrimary()
	{
		return this.primary.latest();
	}

	Iterable<CacheItem> allPrimary(Clock cl, long timeStamp)
	{
		return this.primary.getAll(cl, timeStamp);
	}

	CacheItem latestSecondary()
	{
		return (this.secondary.latest());
	}

	Iterable<CacheItem> allSecondary(Clock clock, long timeStamp)
	{
		return (this.secondary.getAll(clock, timeStamp));
	}

	private final LruCache<CacheItem> primary, secondary;
}
