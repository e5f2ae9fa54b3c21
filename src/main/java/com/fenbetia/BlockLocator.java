/*
 * Decodes a table of frames from a byte buffer and answers beacon position lookups against it. The
 * constructor reads a 4-byte header at the buffer's mark and checks an MD4 digest of that header
 * plus the key against the buffer's last 16 bytes. It then decodes the frames from the bit stream.
 * queryFirst tries each frame in turn and turns the first record found into a LocationEstimate.
 * Each frame's lookup seed comes from the beacon id and, when a key is set, also from that frame's
 * origins and the key.
 */
package com.fenbetia;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

class BlockLocator implements FeatureQuery {
    private final Frame[] frames;
    private final String key;

    /**
     * Argument order matters: readHeader runs first, while the position is still at the mark, and
     * verifyChecksum then moves the position to the limit. If the buffer has no mark set, reset()
     * throws InvalidMarkException.
     */
    BlockLocator(ByteBuffer byteBuffer, String key) throws ModelFormatException {
        this.key = key;
        verifyChecksum(byteBuffer, readHeader(byteBuffer), key);
        this.frames = readEntries(BitReader.wrap(byteBuffer, 0L));
    }

    /**
     * Builds a 48-bit seed. Bits 0–15 are the low 16 bits of the id's numeric value, and bits
     * 16–47 hold digest bytes 3, 2, 1 and 0 from low to high. The digest covers the first 8
     * characters of the id's text, then the salt. An id text shorter than 8 characters makes
     * substring throw.
     */
    private static long computeSeed(BeaconId beaconId, byte[] salt) {
        byte[] digest = new DigestBuilder().update(SortedCollections.toBytes(beaconId.toString().substring(0, 8))).update(salt).digest();
        // Each byte is masked after shifting because the long cast sign-extends; without the mask,
        // a byte such as 0x80 would set every bit above it.
        return (beaconId.asLong() & 0xffffL) |
                ((((long) digest[3] << 16) & 16711680L) | (((((long) digest[0] << 40) & 280375465082880L) |
                        (((long) digest[1] << 32) & 1095216660480L)) | (((long) digest[2] << 24) & 4278190080L)));
    }

    /**
     * Leaves the buffer position at its limit. A buffer shorter than 16 bytes makes position()
     * throw IllegalArgumentException.
     */
    private static void verifyChecksum(ByteBuffer byteBuffer, byte[] header, String key) throws ModelFormatException {
        byte[] digest = new DigestBuilder().update(header)
                .update(SortedCollections.toBytes(key))
                .digest();
        byte[] stored = new byte[16];
        ((Buffer) byteBuffer).position(byteBuffer.limit() - 16);
        byteBuffer.get(stored);
        if (!Arrays.equals(stored, digest)) {
            throw new ModelFormatException(messages[1]);
        }
    }

    /**
     * Index 0 is the error for a frame with zero origins and index 1 the error for a digest
     * mismatch.
     */
    private static final String[] messages = {decode(""), decode("")};

    // Messages are stored XOR-masked with a repeating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 38;
                    break;
                default:
                    mask = 118;
                    break;
            }
            // XOR with the same mask undoes itself, so applying decode twice returns the input.
            chars[i] = (char) (mask ^ chars[i]);
        }
        return new String(chars).intern();
    }

    /**
     * Reads the 4 bytes that start at the mark; the second positioning call sets the position to
     * its own value and so changes nothing.
     */
    private static byte[] readHeader(ByteBuffer byteBuffer) {
        byte[] header = new byte[4];
        ((Buffer) byteBuffer).reset();
        ((Buffer) byteBuffer).position(byteBuffer.position());
        byteBuffer.get(header);
        return header;
    }

    private static Frame[] readEntries(BitReader bitReader) throws ModelFormatException {
        int earlyExit = Flags.earlyExit;
        // The 16-bit entry count sits 128 bits, the 16-byte digest, before the end. From there the
        // reader backs up count*32 bits onto a run of 32-bit values.
        int count = bitReader.seek(bitReader.length()).move(-128L).readInt(16);
        bitReader.skip(-count * 32);
        Frame[] frames = new Frame[count];
        BitReader table = bitReader.slice(0L, 32L);
        int i = 0;
        while (bitReader.hasRemaining()) {
            // Each 32-bit value is normalized and used as the distance the table reader skips
            // before decoding one frame. The loop ends when the reader runs out of bits, or after
            // one pass when Flags.earlyExit is non-zero.
            frames[i] = readEntry(table.skip(Conversions.toInt(BitReader.normalize(Conversions.toInt(bitReader.read(32))))));
            i++;
            if (earlyExit != 0) {
                break;
            }
        }
        return frames;
    }

    private static Frame readEntry(BitReader bitReader) throws ModelFormatException {
        Frame frame = new Frame();
        // A 3-bit field plus 11, so precision runs from 11 to 18. Both origin widths grow with it.
        int precision = Conversions.toInt(bitReader.readByte(3)) + 11;
        frame.latOrigin = bitReader.readLong(MathUtil.bitLength(180) + precision);
        frame.lngOrigin = bitReader.readLong(MathUtil.bitLength(360) + precision);
        frame.latBits = Conversions.toInt(bitReader.readByte(5));
        frame.lngBits = Conversions.toInt(bitReader.readByte(5));
        frame.payload = new byte[2];
        frame.payload[0] = bitReader.readByte(3);
        frame.payload[1] = bitReader.readByte(3);
        // The value read right after align() is discarded; the offset reads follow it.
        bitReader.align()
                .readValue();
        frame.startOffset = Conversions.toInt(bitReader.readValue());
        frame.endOffset = BitReader.toLong(bitReader.readEndOffset());
        frame.width = BitReader.toLong(bitReader.readWidth());
        // A frame whose origins are both zero is rejected as malformed.
        if (frame.latOrigin == 0 && frame.lngOrigin == 0) {
            throw new ModelFormatException(messages[0]);
        }
        // For example, precision 11 gives 1/2048 ≈ 0.000488 per unit and precision 18 gives
        // 1/262144.
        frame.degreesPerUnit = 1.0 / (1L << precision);
        return frame;
    }

    @Override
    public LocationEstimate queryFirst(BeaconId beaconId, BitReader bitReader) {
        int earlyExit = Flags.earlyExit;
        int i = 0;
        while (i < this.frames.length) {
            Frame frame = this.frames[i];
            // Without a key, the raw id value is the seed. With a key, the salt is the decimal
            // origins followed by the key: latOrigin 12, lngOrigin 345 and key "k" give "12345k".
            long seed = (this.key == null || this.key.length() <= 0)
                    ? beaconId.asLong()
                    : computeSeed(beaconId, SortedCollections.toBytes(Long.toString(frame.latOrigin) + Long.toString(frame.lngOrigin) + this.key));
            CellRecord record = Conversions.lookup(new LongTriple(seed), bitReader, frame, (byte) 48);
            if (record != null || earlyExit != 0) {
                // The level is the first id plus 18, so an id of 0 gives level 18.
                int level = record.ids[0] + 18;
                double scale = 1.0 / (((1L << frame.payload[1]) - 1L) * 3.0);
                // payload[1] is a 3-bit value; at 0 the denominator is 0, scale is Infinity and
                // the accuracy is reported as Infinity. For example, payload[1] = 3 gives scale
                // 1/21, and ids[1] = 7 gives 7/21 + 1/6 = 0.5.
                double accuracy = !Double.isInfinite(scale) ? scale * record.ids[1] + 0.16666666666666666 : scale;
                Conversions.promote(this.frames, i);
                return new LocationEstimate(beaconId, record.cell, level, accuracy);
            }
            i++;
            if (earlyExit != 0) {
                break;
            }
        }
        // Reached when no frame yields a record.
        return null;
    }

    @Override
    public LocationEstimate queryLast(BeaconId beaconId, BitReader bitReader) {
        return null;
    }

    @Override
    public Pair<LocationEstimate, Integer> queryCounted(BeaconId beaconId, BitReader bitReader) {
        return null;
    }

    @Override
    public TowerEstimate queryByKey(ZoneKey zoneKey, BitReader bitReader) {
        return null;
    }

    @Override
    public TowerEstimate queryRange(ScanRequest scanRequest, long start, long end, BitReader bitReader) {
        return null;
    }

    @Override
    public TowerEstimate queryRangeByKey(ScanWindow scanWindow, long start, long end, BitReader bitReader) {
        return null;
    }
}
