package com.fenbetia;

/** A sorted table of key prefixes; a prefix's bucket number is its index. */
final class BucketIndex {
    private final byte keyBits;
    private final long tableStart;
    private final int size;

    /** Reads the entry count (24 bits); the keyBits-wide entries follow it. */
    BucketIndex(byte keyBits, BitReader reader) {
        this.keyBits = keyBits;
        this.size = reader.readInt(24);
        this.tableStart = reader.position();
        reader.skip((long) size * keyBits);
    }

    int size() {
        return size;
    }

    /** The bucket of a key prefix, or -1 if absent. */
    int find(long highBits, BitReader reader) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            long key = reader.viewAt(tableStart + (long) mid * keyBits).readLong(keyBits);
            if (key < highBits)
                lo = mid + 1;
            else if (key > highBits)
                hi = mid - 1;
            else
                return mid;
        }
        return -1;
    }
}
