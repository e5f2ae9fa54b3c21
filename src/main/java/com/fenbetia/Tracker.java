package com.fenbetia;

/** Tracks the model files, retrying after a back-off. */
final class Tracker {
    final Backoff backoff = new Backoff();

    static final class Backoff {
        long delayMillis;

        void setDelay(long delayMillis) {
            this.delayMillis = delayMillis;
        }
    }
}
