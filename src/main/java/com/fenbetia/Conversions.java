package com.fenbetia;

/** Number conversions and the record lookup of the model readers. */
final class Conversions {
    private Conversions() {}

    static int toInt(long value) {
        return (int) value;
    }

    /** The unsigned value of a byte. */
    static int toInt(byte value) {
        return value & 0xff;
    }

    static int toUnsigned(byte value) {
        return toInt(value);
    }

    /** Sum of the unsigned bytes: the bits the payload fields take in a record. */
    static int payloadBits(byte[] payload) {
        int sum = 0;
        if (payload != null)
            for (byte b : payload)
                sum += b & 0xff;
        return sum;
    }

    static long highBits(long value, byte bits) {
        return value >>> bits;
    }

    /** Replaces the bits above {@code bits} with the bucket number. */
    static long scale(long value, int bucket, int bits) {
        return ((long) bucket << bits) | (value & ((1L << bits) - 1));
    }

    /**
     * The record for a key among a frame's records (bytes startOffset to endOffset of the reader), or null.
     * Each record: key (keyBits), lat and lng offsets (kind, flags bits), level and accuracy codes (payload bits).
     * Plainest reading: only the key's first value is matched, and a record stands for one observation.
     */
    static CellRecord lookup(LongTriple key, BitReader reader, Frame frame, byte keyBits) {
        int levelBits = frame.payload != null && frame.payload.length > 0 ? toInt(frame.payload[0]) : 0;
        int accuracyBits = frame.payload != null && frame.payload.length > 1 ? toInt(frame.payload[1]) : 0;
        long wanted = keyBits >= 64 ? key.first : key.first & ((1L << keyBits) - 1);
        long recordBits = keyBits + frame.totalSize();
        BitReader r = reader.viewAt(frame.startOffset * 8L);
        while (recordBits > 0 && r.position() + recordBits <= frame.endOffset * 8L) {
            long k = r.readLong(keyBits);
            long lat = r.readLong(frame.latBits);
            long lng = r.readLong(frame.lngBits);
            int[] ids = {toInt(r.readLong(levelBits)), toInt(r.readLong(accuracyBits))};
            if (k == wanted) {
                Cell cell = new Cell((frame.latOrigin + lat) * frame.degreesPerUnit - 90.0, (frame.lngOrigin + lng) * frame.degreesPerUnit - 180.0);
                return new CellRecord(cell, ids, 1);
            }
        }
        return null;
    }

    static CellRecord decode(LongTriple key, BitReader reader, Frame frame, byte keyBits) {
        return lookup(key, reader, frame, keyBits);
    }

    /** Moves frames[index] to the front, so frames that hit are tried first. */
    static void promote(Frame[] frames, int index) {
        Frame hit = frames[index];
        System.arraycopy(frames, 0, frames, 1, index);
        frames[0] = hit;
    }

    static void moveToFront(Frame[] frames, int index) {
        promote(frames, index);
    }
}
