/*
 * Encodes a byte array as Base64 text using an alphabet that is built once, in the static
 * initializer, by deciphering a character array two characters at a time with
 * StringCipher.decipherBlock. The first deciphered character gives the alphabet length and the
 * characters after it form the alphabet, which toBase64Chars then indexes with 6-bit values.
 */
package fenronor.mobility.internal;

import java.util.Arrays;

/**
 * BASE64 encoding of a byte array.
 * <p>The alphabet is decoded when the class is loaded.</p>
 */
public final class Base64Encoder {

    /**
     * A null or empty array yields an empty string.
     */
    public static final String encodeBase64(byte[] data) {
        return new String(toBase64Chars(data));
    }

    /**
     * Passed to decipherBlock in the order 1, 3, 2, 4, not in field order.
     */
    private static char keyPart4 = (char) 0xe284;
    private static char keyPart1 = (char) 0x1071;
    private static char keyPart2 = (char) 0x90e7;
    private static char keyPart3 = (char) 0xa53d;

    private static final char[] alphabet;
    private static final int[]  reverseIndex;

    static {
        char[] hashKey = "".toCharArray();
        char[] xform   = new char[hashKey.length];
        char[] tmp     = new char[2];
        // Steps over pairs, so the array length must be even.
        for (int i = 0; i < hashKey.length; i += 2) {
            tmp[0] = hashKey[i];
            tmp[1] = hashKey[i + 1];
            StringCipher.decipherBlock(tmp, keyPart1, keyPart3, keyPart2, keyPart4);
            xform[i] = tmp[0];
            xform[i + 1] = tmp[1];
        }

        int size = xform[0];
        alphabet = new String(xform, 1, size).intern().toCharArray();
        // Maps every char code below 256 to its alphabet position, or to -1 when it is not in the
        // alphabet.
        reverseIndex = new int[256];
        Arrays.fill(reverseIndex, -1);
        for (int i = 0; i < alphabet.length; ++i)
            reverseIndex[alphabet[i]] = i;

        // Special char '='
        reverseIndex['='] = 0;
    }

    private static char[] toBase64Chars(byte[] input) {
        final int dataLen = input != null ? input.length : 0;
        if (dataLen == 0)
            return new char[0];

        final int dataBlockLen = (dataLen / 3) * 3;
        // Four chars per started group of three bytes, e.g. 4 bytes gives ((3/3)+1)<<2 = 8, while
        // 1, 2 or 3 bytes give 4.
        final int charLen      = (3 <= dataLen) ? (((dataLen - 1) / 3) + 1) << 2 : 4;
        final char chars[]  = new char[charLen];

        int idx = 0;
        int ch  = 0;
        while (ch < dataBlockLen) {
            // Masking with 0xff stops a negative byte from sign-extending into the upper bits of
            // the 24-bit group.
            final int byte0   = (input[ch++] & 0xff) << 16;
            final int byte1   = (input[ch++] & 0xff) << 8;
            final int byte2   = input[ch++] & 0xff;
            final int triplet = byte0 | byte1 | byte2;
              chars[idx++] = alphabet[(triplet >>> 18) & 0x3f];
              chars[idx++] = alphabet[(triplet >>> 12) & 0x3f];
              chars[idx++] = alphabet[(triplet >>> 6) & 0x3f];
              chars[idx++] = alphabet[triplet & 0x3f];
        }

        final int leftOver = dataLen - dataBlockLen;
        if (0 < leftOver) {
            // The first leftover byte is shifted by 10 so its top six bits land at bits 12 to 17,
            // e.g. 0xFF gives 0x3FC00, so index 63 and then (0x3FC00 >>> 6) & 0x3f = 48, followed
            // by two '='.
            final int byte0   = (input[dataBlockLen] & 0xff) << 10;
            final int byte1   = (2 == leftOver) ? ((input[dataLen - 1] & 0xff) << 2) : 0;
            final int triplet = byte0 | byte1;
            chars[charLen - 4] = alphabet[triplet >> 12];
            chars[charLen - 3] = alphabet[(triplet >>> 6) & 0x3f];
            // Only one leftover byte leaves too few bits for a third character, so '=' pads it.
            chars[charLen - 2] = 2 == leftOver ? alphabet[triplet & 0x3f] : '=';
            chars[charLen - 1] = '=';
        }
        return chars;
    }

}
