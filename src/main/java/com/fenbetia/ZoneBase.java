package com.fenbetia;

/** A tower identity of a network (grid, cell) with two 16-bit codes (level, rel). */
public abstract class ZoneBase extends ZoneValue {
    private final Grid cell;
    private final int level;
    private final int rel;

    protected ZoneBase(int grid, int cell, int level, int rel) {
        this.cell = new Grid(grid, cell);
        this.level = level;
        this.rel = rel;
    }

    public Grid cell() {
        return cell;
    }

    public int level() {
        return level;
    }

    public int rel() {
        return rel;
    }

    /** rel takes the 16 bits between level and the network in a packed key. */
    public static boolean isValidLevel(int rel) {
        return rel >= 0 && rel <= 0xffff;
    }
}
