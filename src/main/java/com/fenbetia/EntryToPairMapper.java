/*
 * Turns a cache map entry into a (rank, negated score) pair, so ascending order on the second
 * value lists higher scores first; the Marker constructor only delegates to the private one.
 */
package com.fenbetia;

import java.util.Map;

class EntryToPairMapper extends Mapper<Map.Entry<KeyIndex, CacheItem>, Pair<Integer, Integer>> {
	@Override
	public Pair<Integer, Integer> toPair(Map.Entry<KeyIndex, CacheItem> entry) {
		Integer rank = Integer.valueOf(entry.getValue().rank());
		int score = entry.getValue().score();
		// Negating Integer.MIN_VALUE overflows back to Integer.MIN_VALUE, so that one score keeps
		// its sign.
		Integer negatedScore = Integer.valueOf(-score);
		return Pair.of(rank, negatedScore);
	}

	private EntryToPairMapper() {
	}

	EntryToPairMapper(Marker marker) {
		this();
	}
}
