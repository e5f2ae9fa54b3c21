package com.fenbetia;

/** A record found through an index, with its frame's keys. */
final class IndexHit {
    final Cell entry;
    final int[] values;
    final int detail;
    final long[] keys;

    IndexHit(CellRecord record, long[] keys) {
        this.entry = record.cell;
        this.values = record.ids;
        this.detail = record.count;
        this.keys = keys;
    }
}
