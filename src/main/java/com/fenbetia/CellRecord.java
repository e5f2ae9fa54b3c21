package com.fenbetia;

/**
 * A cell record: a Cell object, an array of IDs and a count.
 *
 **/

class CellRecord {
    final Cell   cell;
    final int[]  ids;
    final int    count;

    CellRecord(CellRecord other) {
        this(other.cell, other.ids, other.count);
    }

    CellRecord(Cell cell, int[] ids, int count) {
        this.cell = cell;
        this.ids = ids;
        this.count = count;
    }
}
