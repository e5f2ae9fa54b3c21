/*
 * Holds a tower, its modelled position and a count; the public constructors accept three tower
 * kinds and all store the tower as a plain Object.
 */
package com.fenbetia;

/** A tower's position from the model. */
public final class Result2 {
    final Object tower;
    final Cell position;
    final int count;

    public Result2(ZoneKey tower, Cell position) {
        // A ZoneKey tower always gets a count of 1.
        this(tower, position, 1);
    }

    public Result2(ScanRequest tower, Cell position, int count) {
        // The cast selects the private constructor; without it this call would name itself.
        this((Object) tower, position, count);
    }

    public Result2(ScanWindow tower, Cell position, int count) {
        this((Object) tower, position, count);
    }

    private Result2(Object tower, Cell position, int count) {
        this.tower = tower;
        this.position = position;
        this.count = count;
    }
}
