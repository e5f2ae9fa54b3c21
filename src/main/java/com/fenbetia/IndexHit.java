package com.fenbetia;

/** A record found through an index, with its frame's keys. */
final class IndexHit {
    final Cell cell;
    final int[] ids;
    final int count;
    final long[] keys;

    IndexHit(CellRecord record, long[] keys) {
        this.cell = record.cell;
        this.ids = record.ids;
        this.count = record.count;
        this.keys = keys;
    }
}
