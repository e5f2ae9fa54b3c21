package com.fenbetia;

import java.nio.ByteBuffer;

/**
 * Bit-level view of a model buffer; positions and lengths are in bits from the view's start.
 * The model format is not in the tree: plainest reading, bits are read MSB first, variable-length
 * values are 7-bit groups with a continuation bit, signed values are zigzag-coded.
 */
final class BitReader {
    private final ByteBuffer buffer;
    private final long start;
    private final long end;
    private long pos;

    private BitReader(ByteBuffer buffer, long start, long end, long pos) {
        this.buffer = buffer;
        this.start = start;
        this.end = end;
        this.pos = pos;
    }

    static BitReader wrap(ByteBuffer buffer, long bitOffset) {
        return new BitReader(buffer, 0L, buffer.limit() * 8L, bitOffset);
    }

    long length() {
        return end - start;
    }

    long position() {
        return pos - start;
    }

    boolean hasRemaining() {
        return pos < end;
    }

    BitReader seek(long position) {
        pos = start + position;
        return this;
    }

    BitReader skip(long bits) {
        pos += bits;
        return this;
    }

    BitReader move(long bits) {
        return skip(bits);
    }

    BitReader offset(long bits) {
        return skip(bits);
    }

    BitReader align() {
        pos = (pos + 7) & ~7L;
        return this;
    }

    /** A new view of {@code length} bits from {@code from}, positioned at its start. */
    BitReader slice(long from, long length) {
        return new BitReader(buffer, start + from, start + from + length, start + from);
    }

    /** A new reader over the same view, positioned at {@code position}. */
    BitReader viewAt(long position) {
        return new BitReader(buffer, start, end, start + position);
    }

    /** A new view of the rest of this one. */
    BitReader tail() {
        return new BitReader(buffer, pos, end, pos);
    }

    long readLong(int bits) {
        long value = 0;
        for (int i = 0; i < bits; i++, pos++) {
            int bit = (buffer.get((int) (pos >>> 3)) >>> (7 - (int) (pos & 7))) & 1;
            value = (value << 1) | bit;
        }
        return value;
    }

    long readBits(int bits) {
        return readLong(bits);
    }

    long read(int bits) {
        return readLong(bits);
    }

    int readInt(int bits) {
        return (int) readLong(bits);
    }

    byte readByte(int bits) {
        return (byte) readLong(bits);
    }

    long readVarLong() {
        long value = 0;
        for (int shift = 0;; shift += 7) {
            long group = readLong(8);
            value |= (group & 0x7f) << shift;
            if ((group & 0x80) == 0)
                return value;
        }
    }

    long readValue() {
        return readVarLong();
    }

    int readVarInt() {
        return (int) readVarLong();
    }

    int readEndOffset() {
        return readVarInt();
    }

    int readFixedInt() {
        return readInt(32);
    }

    int readWidth() {
        return readFixedInt();
    }

    /** A length stored in bytes, in bits. */
    static long lengthOf(int bytes) {
        return bytes * 8L;
    }

    static long normalize(int bytes) {
        return lengthOf(bytes);
    }

    static long decodeSigned(int zigzag) {
        return (zigzag >>> 1) ^ -(zigzag & 1);
    }

    static long toLong(int zigzag) {
        return decodeSigned(zigzag);
    }
}
