/*
 * Represents a point in time as a millisecond stamp, taken from the subclass's currentMillis when
 * the clock is made, and measures gaps between such stamps. New instances come from now(), which
 * copies defaultClock when one is set and otherwise builds a SystemClock; minus and offsetFrom
 * then shift that stamp. Equality, hashing, ordering and toString all rest on the stamp alone.
 */
package com.fenbetia;

import java.io.Serializable;

public abstract class Clock
        implements Serializable, Comparable {
    public static boolean enabled;

    private long createdAt;

    protected Clock() {
        createdAt = currentMillis();
    }

    public static final Clock minus(long ms) {
        Clock now = now();
        // Moving the stamp back makes elapsed() larger by ms, so minus(200) called right away
        // reports about 200.
        now.createdAt -= ms;
        return now;
    }

    public static final Clock offsetFrom(long offsetMs, Clock base) {
        Clock next = now();
        // The result sits offsetMs before base, whatever time now() recorded.
        next.createdAt = base.createdAt - offsetMs;
        return next;
    }

    public static final Clock now() {
        Clock now;
        if (defaultClock == null)
            now = new SystemClock();
        else
            now = defaultClock.copyClock();
        return now;
    }

    public long elapsed() {
        return currentMillis() - createdAt;
    }

    public long elapsedUntil(Clock later) {
        return later.elapsedSince(this);
    }

    protected abstract long currentMillis();

    /**
     * Positive when earlier really is earlier: stamps of 1500 and 1000 give 500.
     */
    public long elapsedSince(Clock earlier) {
        return createdAt - earlier.createdAt;
    }

    /**
     * Later stamps order first: 2000 against 1000 returns -1, so sorting puts the newest clocks at
     * the front.
     */
    public int compareWith(Clock other) {
        if (createdAt > other.createdAt)
            return -1;
        else if (createdAt < other.createdAt)
            return 1;
        return 0;
    }

    protected abstract Clock copyClock();

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return copyClock();
    }

    @Override
    public int compareTo(Object o) {
        return compareWith((Clock)o);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        try {
            return (createdAt == ((Clock)o).createdAt);
        } catch (ClassCastException cce) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Truncating the stamp to an int still gives equal clocks equal hash codes, as equals
        // requires.
        return (int)createdAt;
    }

    @Override
    public String toString() {
        return Long.toString(createdAt);
    }

    private static Clock defaultClock = null;
}
