package com.fenbetia;

/** One observation of a beacon: its signal value at a time. */
final class Key implements ClockStamped {
    private final BeaconId beaconId;
    private final int value;
    private final Clock clock;

    Key(BeaconId beaconId, int value, Clock clock) {
        this.beaconId = beaconId;
        this.value = value;
        this.clock = clock;
    }

    BeaconId beaconId() {
        return beaconId;
    }

    int value() {
        return value;
    }

    @Override
    public Clock getClock() {
        return clock;
    }

    /** The same beacon and value, whatever the time. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Key && ((Key) o).beaconId.equals(beaconId) && ((Key) o).value == value;
    }

    @Override
    public int hashCode() {
        return 31 * beaconId.hashCode() + value;
    }

    @Override
    public String toString() {
        return beaconId + "/" + value;
    }
}
