package org.apache.encoding.base64.decoder;

/**
 * A decoder class for Base64 algorithm
 */
@SuppressWarnings({"JavaDoc", "WeakerAccess"})
public class Base64Decoder
{

    /**
     * Character table for BASE64 encoding
     */
    private static byte[] ENCODE_TABLE;

    /**
     * Lookup table from BASE64 characters to their six-bit values
     */
    private static byte[] DECODE_TABLE;

    static
    {
        // Indexed by byte value, with -1 marking characters outside the alphabet. Only indexes 0
        // to 127 are ever looked up.
        DECODE_TABLE = new byte[255];
        ENCODE_TABLE = new byte[64];

        // Fill the lookup tables
        int i;
        int j;
        for (i = 0; i < 255; i++)
            DECODE_TABLE[i] = -1;

        for (i = 'Z'; i >= 'A'; i--)
            DECODE_TABLE[i] = (byte) (i - 'A');

        for (i = 'z'; i >= 'a'; i--)
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);

        for (i = '9'; i >= '0'; i--)
            DECODE_TABLE[i] = (byte) (i - '0' + 52);

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (byte) ('A' + i);

        for (i = 26, j = 0; i <= 51; i++, j++)
            ENCODE_TABLE[i] = (byte) ('a' + j);

        for (i = 52, j = 0; i <= 61; i++, j++)
            ENCODE_TABLE[i] = (byte) ('0' + j);

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    static final byte[] CRLF = "\r\n".getBytes();

    /**
     * Is the BASE64 value valid
     *
     * @param c is the value to test
     * @return true if value is BASE64
     */
    private static boolean isBase64(byte c)
    {
        // Bytes above 127 are negative in Java, so c >= 0 guards the lookup. '=' is accepted as
        // padding even though its table entry is -1.
        return (c == '=' || (c >= 0 && DECODE_TABLE[c] != -1));
    }

    /**
     * Decode the BASE64 into bytes.
     *
     * @param data is the BASE64 to decode
     * @return the decoded value
     */
    public static byte[] decode(byte[] data)
    {
        // Copy the valid characters from data into temp
        byte[] temp = discardNonBase64(data);

        // If temp has a zero length then just return an empty array
        if (temp.length == 0)
        {
            // Empty or all-invalid input gives an empty array, never null.
            return new byte[0];
        }

        // There will be 3 bytes of output for every 4 bytes input
        int loops = temp.length / 4;

        // Test for trailing '='s in the BASE64 encoding
        int end = temp.length;
        // end stops before trailing padding; input made only of '=' returns empty.
        while (temp[end - 1] == '=')
        {
            if (--end == 0)
            {
                return new byte[0];
            }
        }

        // Allocate space for the output
        byte[] decodedData = new byte[end - loops];

        // Output size is end - loops because each full group of four gives three bytes. E.g. 8
        // characters with one '=': loops 2, end 7, 5 bytes. Characters past the last full group of
        // four are not decoded.
        int out = 0;
        byte sixBits1, sixBits2, sixBits3, sixBits4;

        int i = 0;
        while (i < loops)
        {
            // Get the BASE64 encoding into 4 units of six bits each
            sixBits3 = temp[(i * 4) + 2];
            // The third and fourth characters stay raw so '=' can be tested before the lookup.
            sixBits4 = temp[(i * 4) + 3];


             sixBits1 = DECODE_TABLE[temp[i * 4]];
             sixBits2 = DECODE_TABLE[temp[(i * 4) + 1]];

            // '=' in the third position yields one byte, and in the fourth position two.
            if (sixBits3 != '=' && sixBits4 != '=')
            {
                sixBits3 = DECODE_TABLE[sixBits3];
                sixBits4 = DECODE_TABLE[sixBits4];

                // The bytes are 6+2, 4+4 and 2+6 bits of consecutive units; the casts drop bits
                // shifted past eight.
                decodedData[out] = (byte) ((sixBits1 << 2) | (sixBits2 >> 4));
                decodedData[out + 1] = (byte) ((sixBits2 << 4) | ((sixBits3 >> 2) & 15));
                decodedData[out + 2] = (byte) (sixBits4 | (sixBits3 << 6));
            }
            else if (sixBits3 == '=')
                decodedData[out] = (byte) ((sixBits1 << 2) | (sixBits2 >> 4));
            else if (sixBits4 == '=')
            {
                sixBits3 = DECODE_TABLE[sixBits3];
                decodedData[out] = (byte) ((sixBits1 << 2) | (sixBits2 >> 4));
                decodedData[out + 1] = (byte) ((sixBits2 << 4) | ((sixBits3 >> 2) & 15));
            }

            i++;
            // out advances by 3 even for a padded group; since that group is last, the array sized
            // from end is never overrun.
            out = out + 3;
        }

        return decodedData;
    }

    /**
     * This method copies the valid base64 encoding data from one byte array to another.
     *
     * @param data is an array of bytes with possibly invalid base64 encoding
     * @return a byte array with only valid base64 encoding
     */
    static byte[] discardNonBase64(byte[] data)
    {
        // temp is sized to the input as an upper bound, then trimmed to the count of kept bytes.
        byte[] temp = new byte[data.length];
        int bytes = 0;
        for (int i = 0; i < data.length; i++)
        {
            if (isBase64(data[i]))
            {
                temp[bytes++] = data[i];
            }
        }

        byte[] newData = new byte[bytes];
        System.arraycopy(temp, 0, newData, 0, bytes);

        return newData;
    }
}
