/*
 * Pairs a start and end value; isCloserTo compares only the start distances to a time, and a tie
 * gives false.
 */
package com.fenbetia;

class LongPair
{
	final long start, end;
	
	LongPair(long start, long end)
	{
		this.start = start;
		this.end = end;
	}

	boolean isCloserTo(LongPair other, long time)
	{
		return (Math.abs(start - time) < Math.abs(other.start - time));
	}

}
