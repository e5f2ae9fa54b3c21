package com.fenbetia;

class Frame {
    double weight;

    long[] keys;

    byte[] payload;
    int startOffset;
    long endOffset;

    long width;
    long height;
    long depth;

    int kind;
    int flags;

    int checksum() {
        return Conversions.checksum(payload);
    }

    int totalSize() {
        return kind + flags + checksum();
    }
}
