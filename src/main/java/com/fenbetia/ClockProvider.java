/*
 * Wraps one fixed Clock so it can be stored as a ClockStamped entry. getClock returns that same
 * instance.
 */
package com.fenbetia;

class ClockProvider implements ClockStamped {
    final ObservationStore owner;

    final Clock clock;

    ClockProvider(ObservationStore owner, Clock clock) {
        this.owner = owner;
        this.clock = clock;
    }

    @Override
    public Clock getClock() {
        return clock;
    }
}
