/*
 * Feeds elapsed time back into the owning tracker's backoff, so each call sets the delay to
 * whatever remains of delayMillis.
 */
package com.fenbetia;

class BackoffListener implements ElapsedListener {
    final Tracker owner;
    final long delayMillis;

    BackoffListener(Tracker owner, long delayMillis) {
        this.owner = owner;
        this.delayMillis = delayMillis;
    }

    @Override
    public void onElapsed(long elapsed) {
        // The delay never drops below one millisecond. With a delayMillis of 500, an elapsed of
        // 200 gives 300 and an elapsed of 700 gives 1.
        long newDelay = Math.max(delayMillis - elapsed, 1);
        owner.backoff.setDelay(newDelay);
    }
}
