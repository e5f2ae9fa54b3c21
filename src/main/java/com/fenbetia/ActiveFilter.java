package com.fenbetia;

/** Accepts the items at most {@code window} ms old at {@code now}. */
final class ActiveFilter implements Predicate<ClockStamped> {
    private final Clock now;
    private final long window;

    ActiveFilter(Clock now, long window) {
        this.now = now;
        this.window = window;
    }

    @Override
    public boolean matches(ClockStamped item) {
        return now.elapsedSince(item.getClock()) <= window;
    }
}
