/*
 * A cache with a fixed maximum entry age: every get and put first calls the parent's
 * evictOlderThan with maxAgeMillis at the given or current clock, then delegates the lookup or
 * store to TimedCache.
 */
package com.fenbetia;

public class ExpiringCache<K, V> extends TimedCache<K, V> {

  public ExpiringCache(final long maxAgeMillis) {
    super();
    this.maxAgeMillis = maxAgeMillis;
  }

  public ExpiringCache(final long maxAgeMillis, final int capacity) {
    super(capacity);
    this.maxAgeMillis = maxAgeMillis;
  }

  @Override
  public V get(final K id) {
    return getIfFresh(id, Clock.now());
  }

  /**
   * Drops expired entries, then looks up the value.
   */
  public V getIfFresh(final K id, final Clock now) {
    expireOld(now);
    return super.get(id);
  }

  /***************************** Storage functions. *****************************/

  @Override
  public V put(final K id, final V data) {
    return putAt(id, data, Clock.now());
  }

  /**
   * Drops expired entries, then stores the value.
   */
  @Override
  public V putAt(final K id, final V data, final Clock now) {
    // Eviction runs before the store, so the new entry is never dropped by its own call.
    expireOld(now);
    return super.putAt(id, data, now);
  }

  public void expireOld(final Clock now) {
    this.evictOlderThan(this.maxAgeMillis, now);
  }

  /**
   * Set once by each constructor; not changed afterwards.
   */
  private final long maxAgeMillis;
}
