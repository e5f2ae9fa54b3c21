package com.fenbetia;

class Frame {
    double weight;

    long[] keys;

    byte[] payload;
    int startOffset;
    int endOffset;

    int width;
    int height;
    int depth;

    byte kind;
    byte flags;

    int checksum() {
        return Conversions.checksum(payload);
    }

    int totalSize() {
        return kind + flags + checksum();
    }
}
