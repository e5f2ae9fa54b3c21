/*
 * A Runnable that, when run, builds one text line from decoded literals joined with name, value,
 * message, value again and the current timestamp. It trims that line and passes it to
 * EncodingUtil.encodeString. decode reads a length-prefixed entry from encodedBytes and rebuilds
 * its chars as running sums from a starting char. Its static counters only choose between branches
 * that read the same data.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.util.EncodingUtil;

import java.sql.Timestamp;

public final class EncodedReportTask implements Runnable {
    /**
     * Each entry starts with a length byte followed by its data bytes, which decode reads from
     * last to first.
     */
    private static byte[] encodedBytes = {};
    /**
     * lengthOffset - 108 is -1, which makes decode read each entry's length from the table; 107 is
     * also added to that length byte.
     */
    private static int lengthOffset = 107;
    /**
     * charBase plus a caller's charOffset gives an entry's first char; indexBase plus a caller's
     * index gives the position of its length byte.
     */
    private static int charBase = -1169927101;
    private static int indexBase = -1574654862;
    private static int flowCounter = 0;
    private static int flowState = 1;
    /**
     * Set by callers before run; if it is still null, it appears as the text null in the line.
     */
    public String message;
    private String name;
    private String value;

    public EncodedReportTask(String name, String value) {
        this.name = name;
        this.value = value;
    }

    // Decodes an obfuscated string constant from the encoded byte table.
    private static String decode(byte xorKey, short shift, int index, int charOffset) {
        StringBuilder builder = new StringBuilder();
        int length = lengthOffset - 108;
        int needsLength;
        // needsLength ends up 1 here, because length starts at -1.
        switch (length == -1 ? 0 : 1) {
            case 1:
                needsLength = 0;
                break;
            default:
                needsLength = 1;
                break;
        }
        switch (needsLength != 0 ? 0 : 1) {
            case 1:
                break;
            default:
                {
                    int step = flowCounter + 15;
                    flowState = step % 128;
                    if (step % 2 == 0) {}
                    // Reads the length byte at indexBase + index, adds lengthOffset and narrows
                    // the result to byte, so sums above 127 wrap negative and give an empty
                    // result.
                    switch (EncodedReportTask.encodedBytes != null ? 35 : 91) {
                        case 91:
                            length = (short) (((short[]) null)[EncodedReportTask.indexBase + index] + lengthOffset);
                            break;
                        default:
                            length = (byte) (EncodedReportTask.encodedBytes[EncodedReportTask.indexBase + index] + lengthOffset);
                            break;
                    }
                    break;
                }
        }
        // A length of zero or less returns an empty string.
        switch (length > 0 ? 0 : 1) {
            case 1:
                break;
            default:
                {
                    int step = flowState + 71;
                    flowCounter = step % 128;
                    if (step % 2 != 0) {}
                    // With needsLength set, position starts at indexBase + index + length - 1, the
                    // last data byte. It walks down to indexBase + index + 1, so length - 1 bytes
                    // yield length - 1 further chars.
                    int end = index + length - 2;
                    int base = EncodedReportTask.indexBase + end;
                    int adjust;
                    switch (needsLength != 0 ? 93 : 58) {
                        case 58:
                            adjust = 0;
                            break;
                        default:
                            adjust = 1;
                            break;
                    }
                    int position = adjust + base;
                    // The first char comes from the arguments alone, not from the table.
                    char ch = (char) (charBase + charOffset);
                    builder.append(ch);
                    int count = 1;
                    while (true) {
                        switch (count < length ? 88 : 48) {
                            case 88:
                                {
                                    int loopStep = flowCounter + 41;
                                    flowState = loopStep % 128;
                                    int next;
                                    decoded: {
                                        fromShorts: {
                                            // Both arms make the same null test; the short-array
                                            // path is taken only when encodedBytes is null.
                                            switch (loopStep % 2 == 0 ? 63 : 9) {
                                                case 63:
                                                    switch (EncodedReportTask.encodedBytes != null ? 73 : 21) {
                                                        case 21:
                                                            break fromShorts;
                                                        default:
                                                            break;
                                                    }
                                                    break;
                                                default:
                                                    switch (EncodedReportTask.encodedBytes != null ? 0 : 1) {
                                                        case 0:
                                                            break;
                                                        default:
                                                            break fromShorts;
                                                    }
                                                    break;
                                            }
                                            byte[] bytes = EncodedReportTask.encodedBytes;
                                            next = position - 1;
                                            // Each next char is the previous char plus the data
                                            // byte after adding shift, narrowing to byte and XOR
                                            // with xorKey; char addition wraps modulo 65536.
                                            // Example: a previous char of 100 and a result of 5
                                            // give 105.
                                            ch = (char) (((byte) (bytes[position] + shift) ^ xorKey) + ch);
                                            break decoded;
                                        }
                                        next = position - 1;
                                        ch = (char) (((short) (((short[]) null)[position] + shift) ^ xorKey) + ch);
                                    }
                                    builder.append(ch);
                                    count++;
                                    position = next;
                                    continue;
                                }
                            default:
                                return builder.toString();
                        }
                    }
                }
        }
        return builder.toString();
    }

    @Override
    public final void run() {
        // Timestamp.toString gives the time in yyyy-mm-dd hh:mm:ss.fffffffff form.
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        decode((byte) 77, (short) 106, 1574654862, 1169927213).intern();
        // The pieces join in a fixed order: literal, name, literal, value, literal, message,
        // literal, value, literal, timestamp. trim then drops any leading and trailing whitespace.
        EncodingUtil.encodeString((decode((byte) -15, (short) 72, 1574654893, 1169927218).intern() + name
                + decode((byte) 67, (short) -98, 1574654898, 1169927139).intern() + value
                + decode((byte) 78, (short) 110, 1574654907, 1169927139).intern() + message
                + decode((byte) 11, (short) -78, 1574654913, 1169927139).intern() + value
                + decode((byte) 122, (short) 98, 1574654924, 1169927139).intern() + timestamp.toString()).trim());
    }
}
