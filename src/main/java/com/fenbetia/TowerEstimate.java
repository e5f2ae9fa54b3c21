package com.fenbetia;

/** A tower's position from the model. */
public final class TowerEstimate {
    final Object tower;
    final Cell position;
    final int count;

    public TowerEstimate(ZoneKey tower, Cell position) {
        this(tower, position, 1);
    }

    public TowerEstimate(ScanRequest tower, Cell position, int count) {
        this((Object) tower, position, count);
    }

    public TowerEstimate(ScanWindow tower, Cell position, int count) {
        this((Object) tower, position, count);
    }

    private TowerEstimate(Object tower, Cell position, int count) {
        this.tower = tower;
        this.position = position;
        this.count = count;
    }
}
