/*
 * Encodes a string in three steps: each byte is XORed with 6, the bytes are Base64-encoded, and
 * the result is trimmed. A chain of regex replacements follows, and decodeChunk supplies both the
 * patterns and the replacement text.
 */
package fenronor.pd.service.util;

import fenronor.mobility.internal.Base64Encoder;

public class EncodingUtil {
    private static char[] table = {};
    private static long xorKey = 4088893008990213611L;
    private static int salt = 1;

    /**
     * Builds len chars starting at offset in table. Each char is XORed with i times xorKey and
     * with key, then truncated to 16 bits.
     */
    private static String decodeChunk(char key, int offset, int len) {
        char[] buffer = new char[len];
        for (int i = 0; i < len; i++) {
            if ((salt+35) % 2 != 0) {
                buffer[i] = (char) (table[offset+i] ^ (i * xorKey) ^ key);
            }
            else {
                buffer[i] = (char) (table[offset+i] ^ (i * xorKey) ^ key);
            }
        }
        return new String(buffer);
    }

    public static String encodeString(String toEncode) {
        String result = null;
        try {
            // getBytes uses the platform default charset, so the output can differ between devices
            // with different defaults.
            byte[] bytesTemp = toEncode.getBytes();
            byte[] bytes = new byte[bytesTemp.length];
            int j = 0;
            for (byte b : bytesTemp) {
                // XOR with 6 flips bits 1 and 2 of each byte; for example 'A' (0x41) becomes 0x47,
                // which is 'G'.
                bytes[j++] = (byte) (b ^ 6);
            }
            result = Base64Encoder.encodeBase64(bytes);
            result = result.trim();
        }
        catch (Exception e) {
        }

        // If any earlier step threw, result is still null here, so this call throws
        // NullPointerException. Each first argument is treated as a regular expression. The
        // replacements run in order, so a later one can act on text an earlier one inserted.
        return result
                .replaceAll(decodeChunk('\000', 0, 1).intern(),     decodeChunk('\uDB9A', 1, 3).intern())
                .replaceAll(decodeChunk('\uCAEE', 4, 1).intern(),   decodeChunk('\u6A2C', 5, 3).intern())
                .replaceAll(decodeChunk('\u2B15', 8, 1).intern(),   decodeChunk('\u7B8E', 9, 3).intern())
                .replaceAll(decodeChunk('\000'  , 12, 2).intern(),  decodeChunk('\uD7A7',14, 3).intern())
                .replaceAll(decodeChunk('\000'  , 17, 1).intern(),  decodeChunk('\000',  18, 3).intern())
                .replaceAll(decodeChunk('\uA808',21, 1).intern(),   decodeChunk('\u2B4B',22, 3).intern())
                .replaceAll(decodeChunk('\uAA4C',25, 1).intern(),   decodeChunk('\uF747',26, 3).intern())
                .replaceAll(decodeChunk('\000'  ,29, 1).intern(),   decodeChunk('\u4B91',30, 3).intern())
                .replaceAll(decodeChunk('\u569F'  ,33, 1).intern(), decodeChunk('\u5C23',34, 1).intern());
    }
}
