/*
 * Hashes bytes fed in any number of pieces. update and updateRange gather bytes into 64-byte
 * blocks, and each full block goes through processBlock, which folds it into the four-word state
 * in three rounds of 16 steps. digest appends the 0x80 padding and the 64-bit bit count, then
 * emits the state. Because digest pushes that padding through the same state, each instance yields
 * one meaningful digest, and BlockLocator builds a fresh one per hash.
 */
package com.fenbetia;

/** Incremental MD4 message digest. */
public final class DigestBuilder {
    /**
     * Chaining words A to D, seeded by the constructor; each block's result is added into them,
     * not assigned.
     */
    private int[] state = new int[4];
    /**
     * Holds the partial block; the number of bytes in it is bitCount/8 mod 64.
     */
    private byte[] buffer = new byte[64];
    // Number of bits fed in so far.
    private long bitCount;

    /**
     * Each step adds a round function of three words plus a message word to the fourth, then
     * rotates. Round 1 takes the words in order, round 2 by column (0, 4, 8, 12, 1, …) and round 3
     * in the order 0, 8, 4, 12, 2, …. With assertions on, fewer than 64 bytes from offset throws
     * AssertionError.
     */
    private final void processBlock(byte[] block, int offset) {
        if (!assertionsOff && block.length < offset + 64) {
            throw new AssertionError();
        }
        int a = this.state[0];
        int b = this.state[1];
        int c = this.state[2];
        int d = this.state[3];
        int[] words = new int[16];
        // Words are taken from the 64 bytes at offset.
        decodeWords(words, java.util.Arrays.copyOfRange(block, offset, offset + 64), 64);
        a = roundF(a, b, c, d, words[0], 3);
        d = roundF(d, a, b, c, words[1], 7);
        c = roundF(c, d, a, b, words[2], 11);
        b = roundF(b, c, d, a, words[3], 19);
        a = roundF(a, b, c, d, words[4], 3);
        d = roundF(d, a, b, c, words[5], 7);
        c = roundF(c, d, a, b, words[6], 11);
        b = roundF(b, c, d, a, words[7], 19);
        a = roundF(a, b, c, d, words[8], 3);
        d = roundF(d, a, b, c, words[9], 7);
        c = roundF(c, d, a, b, words[10], 11);
        b = roundF(b, c, d, a, words[11], 19);
        a = roundF(a, b, c, d, words[12], 3);
        d = roundF(d, a, b, c, words[13], 7);
        c = roundF(c, d, a, b, words[14], 11);
        b = roundF(b, c, d, a, words[15], 19);
        a = roundG(a, b, c, d, words[0], 3);
        d = roundG(d, a, b, c, words[4], 5);
        c = roundG(c, d, a, b, words[8], 9);
        b = roundG(b, c, d, a, words[12], 13);
        a = roundG(a, b, c, d, words[1], 3);
        d = roundG(d, a, b, c, words[5], 5);
        c = roundG(c, d, a, b, words[9], 9);
        b = roundG(b, c, d, a, words[13], 13);
        a = roundG(a, b, c, d, words[2], 3);
        d = roundG(d, a, b, c, words[6], 5);
        c = roundG(c, d, a, b, words[10], 9);
        b = roundG(b, c, d, a, words[14], 13);
        a = roundG(a, b, c, d, words[3], 3);
        d = roundG(d, a, b, c, words[7], 5);
        c = roundG(c, d, a, b, words[11], 9);
        b = roundG(b, c, d, a, words[15], 13);
        a = roundH(a, b, c, d, words[0], 3);
        d = roundH(d, a, b, c, words[8], 9);
        c = roundH(c, d, a, b, words[4], 11);
        b = roundH(b, c, d, a, words[12], 15);
        a = roundH(a, b, c, d, words[2], 3);
        d = roundH(d, a, b, c, words[10], 9);
        c = roundH(c, d, a, b, words[6], 11);
        b = roundH(b, c, d, a, words[14], 15);
        a = roundH(a, b, c, d, words[1], 3);
        d = roundH(d, a, b, c, words[9], 9);
        c = roundH(c, d, a, b, words[5], 11);
        b = roundH(b, c, d, a, words[13], 15);
        a = roundH(a, b, c, d, words[3], 3);
        d = roundH(d, a, b, c, words[11], 9);
        c = roundH(c, d, a, b, words[7], 11);
        b = roundH(b, c, d, a, words[15], 15);
        this.state[0] += a;
        this.state[1] += b;
        this.state[2] += c;
        this.state[3] += d;
    }

    /**
     * Consumes the first length bytes of data, starting at index 0. With 10 bytes buffered and
     * length 150, partLength 54 tops up and hashes the buffer. The loop then hashes data[54..118)
     * and stops because 118+63 ≥ 150. The last 32 bytes are copied to buffer[0..32).
     */
    public DigestBuilder updateRange(byte[] data, int length) {
        int start = 0;
        int earlyExit = Flags.earlyExit;
        // Number of bytes already waiting in the buffer, taken before the count grows.
        int index = (int) ((this.bitCount >> 3) & 63);
        this.bitCount += length << 3;
        int partLength = 64 - index;
        if (length >= partLength) {
            System.arraycopy(data, 0, this.buffer, index, partLength);
            processBlock(this.buffer, 0);
            while (partLength + 63 < length) {
                processBlock(data, partLength);
                partLength += 64;
                if (earlyExit != 0) {
                    break;
                }
            }
            if (earlyExit != 0) {
                index = 0;
            } else {
                index = 0;
                start = partLength;
            }
        }
        // When the buffer was not filled, start stays 0 and all length bytes are appended at
        // index.
        System.arraycopy(data, start, this.buffer, index, length - start);
        return this;
    }

    /**
     * Round-3 function: each bit is the XOR of the three inputs.
     */
    private static final int parity(int x, int y, int z) {
        return (x ^ y) ^ z;
    }

    /**
     * Round-2 function: a bit is set when at least two of the inputs have it set.
     */
    private static final int majority(int x, int y, int z) {
        return ((x & y) | (x & z)) | (y & z);
    }

    /**
     * Round-1 function: each bit comes from y where x is 1 and from z where x is 0.
     */
    private static final int choose(int x, int y, int z) {
        return (x & y) | (~x & z);
    }

    private static final int rotateLeft(int value, int shift) {
        if (assertionsOff || (shift >= 0 && shift <= 32)) {
            // Shifts of 0 and 32 return value unchanged; any other shift in range combines the
            // bits shifted out on the left with the unsigned right shift.
            return (value == 0 || shift == 0 || shift == 32) ? value : (value << shift) | (value >>> (32 - shift));
        } else {
            throw new AssertionError();
        }
    }

    private static final int roundF(int a, int b, int c, int d, int word, int shift) {
        return rotateLeft(a + choose(b, c, d) + word, shift);
    }

    private static final int roundG(int a, int b, int c, int d, int word, int shift) {
        // Unlike round 1, rounds 2 and 3 each add a fixed constant before rotating.
        return rotateLeft((a + majority(b, c, d)) + word + 1518500249, shift);
    }

    private static final int roundH(int a, int b, int c, int d, int word, int shift) {
        return rotateLeft((a + parity(b, c, d)) + word + 1859775393, shift);
    }

    private static final byte[] padding = java.util.Arrays.copyOf(new byte[] {(byte) 0x80}, 64); // RFC 1320: 0x80, then zeros
    /**
     * True when assertions are off for this class; every range check in this class is then
     * skipped.
     */
    private static final boolean assertionsOff;

    /**
     * Writes value as 8 bytes, lowest first; out needs at least 8 bytes.
     */
    private static void encodeLength(byte[] out, long value) {
        if (assertionsOff || out.length >= 8) {
            out[0] = (byte) (255 & value);
            out[1] = (byte) ((value >> 8) & 255);
            out[2] = (byte) ((value >> 16) & 255);
            out[3] = (byte) ((value >> 24) & 255);
            out[4] = (byte) ((value >> 32) & 255);
            out[5] = (byte) ((value >> 40) & 255);
            out[6] = (byte) ((value >> 48) & 255);
            out[7] = (byte) ((value >> 56) & 255);
            return;
        }
        throw new AssertionError();
    }

    /**
     * Inverse of decodeWords: each word is written low byte first, so length/4 words fill length
     * bytes.
     */
    private static void encodeWords(byte[] out, int[] words, int length) {
        int earlyExit = Flags.earlyExit;
        if (!(assertionsOff || length % 4 == 0)) {
            throw new AssertionError();
        } else if (assertionsOff || words.length >= length / 4) {
            if (assertionsOff || out.length >= length) {
                int pos = 0;
                int word = 0;
                while (pos < length) {
                    out[pos] = (byte) (words[word] & 255);
                    out[pos + 1] = (byte) (255 & (words[word] >> 8));
                    out[pos + 2] = (byte) (255 & (words[word] >> 16));
                    out[pos + 3] = (byte) (255 & (words[word] >> 24));
                    word++;
                    pos += 4;
                    if (earlyExit != 0) {
                        return;
                    }
                }
                return;
            }
            throw new AssertionError();
        } else {
            throw new AssertionError();
        }
    }

    private static void decodeWords(int[] words, byte[] in, int length) {
        int earlyExit = Flags.earlyExit;
        if (!(assertionsOff || length % 4 == 0)) {
            throw new AssertionError();
        } else if (assertionsOff || words.length >= length / 4) {
            if (assertionsOff || in.length >= length) {
                int pos = 0;
                int word = 0;
                while (pos < length) {
                    // The masks stop sign-extended bytes from setting higher bits; bytes 01 02 03
                    // 04 give 0x04030201.
                    words[word] = ((in[pos] & 255) | ((in[pos + 1] << 8) & 65280)) | ((in[pos + 2] << 16) & 16711680);
                    words[word] = words[word] | ((in[pos + 3] << 24) & -16777216);
                    word++;
                    pos += 4;
                    if (earlyExit != 0) {
                        return;
                    }
                }
                return;
            }
            throw new AssertionError();
        } else {
            throw new AssertionError();
        }
    }

    /**
     * Seeds state with the MD4 starting words; a zero bitCount means the buffer holds nothing.
     */
    public DigestBuilder() {
        this.state[0] = 1732584193;
        this.state[1] = -271733879;
        this.state[2] = -1732584194;
        this.state[3] = 271733878;
        this.bitCount = 0;
    }

    static {
        boolean disabled;
        if (DigestBuilder.class.desiredAssertionStatus()) {
            disabled = false;
        } else {
            disabled = true;
        }
        assertionsOff = disabled;
    }

    public DigestBuilder update(byte[] data) {
        updateRange(data, data.length);
        return this;
    }

    public byte[] digest() {
        // The length is encoded before padding because padding advances bitCount; encoding it
        // afterwards would count the pad bytes.
        byte[] lengthBytes = new byte[8];
        encodeLength(lengthBytes, this.bitCount);
        int i = (int) ((this.bitCount >> 3) & 63);
        // Pads to 56 mod 64 so the 8 length bytes end a block. With 3 bytes buffered that takes 53
        // pad bytes. With 60 buffered it takes 60, reaching 120 = 64 + 56. With exactly 56
        // buffered a whole extra block of 64 is needed.
        updateRange(padding, i < 56 ? 56 - i : 120 - i);
        updateRange(lengthBytes, 8);
        byte[] result = new byte[16];
        // The 16 bytes are the four state words in order, each written low byte first.
        encodeWords(result, this.state, result.length);
        return result;
    }
}
