package com.fenbetia;

/** A Clock on the monotonic elapsed-realtime base (fixes also keep wall-clock time apart). */
final class SystemClock extends Clock {
    @Override
    protected long currentMillis() {
        return android.os.SystemClock.elapsedRealtime();
    }

    @Override
    protected Clock copyClock() {
        return new SystemClock();
    }
}
