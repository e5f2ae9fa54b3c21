/*
 * Holds three immutable longs. One constructor repeats a single value, and another runs each
 * component through Conversions.scale with the same source and destination byte sizes.
 */
package com.fenbetia;

class LongTriple {
    final long first;
    final long second;
    final long third;

    LongTriple(long x) {
        this(x, x, x);
    }

    LongTriple(long v1, long v2, long v3) {
        first = v1;
        second = v2;
        third = v3;
    }

    LongTriple(LongTriple value, int srcBytes, int dstBytes) {
        this(
                Conversions.scale(value.first, srcBytes, dstBytes),
                Conversions.scale(value.second, srcBytes, dstBytes),
                Conversions.scale(value.third, srcBytes, dstBytes)
            );
    }
}
