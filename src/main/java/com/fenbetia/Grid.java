package com.fenbetia;

/** A network: country code (grid) and network code (cell). */
public final class Grid {
    private final int gridId;
    private final int cellId;

    Grid(int gridId, int cellId) {
        this.gridId = gridId;
        this.cellId = cellId;
    }

    public int gridId() {
        return gridId;
    }

    public int cellId() {
        return cellId;
    }

    /** Both codes have at most three digits. */
    static boolean isInRange(int grid, int cell) {
        return grid >= 0 && grid <= 999 && cell >= 0 && cell <= 999;
    }
}
