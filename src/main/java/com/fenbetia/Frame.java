/*
 * Holds a frame's keys, payload bytes, offsets, origin and bit widths. totalSize adds the
 * latitude, longitude and payload bit counts.
 */
package com.fenbetia;

class Frame {
    double degreesPerUnit;

    long[] keys;

    byte[] payload;
    int startOffset;
    long endOffset;

    long width;
    long latOrigin;
    long lngOrigin;

    int latBits;
    int lngBits;

    int payloadBits() {
        return Conversions.payloadBits(payload);
    }

    int totalSize() {
        return latBits + lngBits + payloadBits();
    }
}
