package com.fenbetia;

/** A beacon's position from the model, with its level and accuracy. */
public final class LocationEstimate {
    private final BeaconId beaconId;
    final Cell position;
    final int level;
    final double accuracy;

    public LocationEstimate(BeaconId beaconId, Cell position, int level, double accuracy) {
        this.beaconId = beaconId;
        this.position = position;
        this.level = level;
        this.accuracy = accuracy;
    }

    public BeaconId beaconId() {
        return beaconId;
    }
}
