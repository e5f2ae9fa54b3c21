/*
 * Holds the host and token for a connection together with a timeout value of 90000. decode turns a
 * string into another by reading its ISO-8859-1 bytes back to front and mapping each one through
 * charTable. Only the byte path of decode runs while byteInput is true, and no code in this class
 * assigns it.
 */
package fenronor.mobility.internal;

public final class ConnectionInfo {
    /**
     * charInput only picks between two paths that are reached when byteInput is false.
     */
    private static boolean charInput = true;
    private static boolean byteInput = true;
    private static char[] charTable = {};
    /**
     * Subtracted from each table value before the result is narrowed to char.
     */
    private static int charShift = 189;
    /**
     * Stepped modulo 128 inside decode; the branches they pick perform the same work.
     */
    private static int flowCounter = 0;
    private static int flowState = 1;
    /**
     * Set to 90000 by the constructor for every instance.
     */
    private final int timeout;
    /**
     * host and token are package-visible and fixed at construction.
     */
    final String host;
    final String token;

    public ConnectionInfo(String host, String token) {
        timeout = 90000;
        this.host = host;
        this.token = token;
    }

    // Decodes an obfuscated string by reversing it and mapping through the character table.
    static String decode(String input) {
        try {
            // ISO-8859-1 gives one byte per char, so the output has as many chars as the input;
            // chars outside that charset become a replacement byte.
            byte[] bytes = input.getBytes("ISO-8859-1");
            char[] table = ConnectionInfo.charTable;
            int shift = ConnectionInfo.charShift;
            String result;
            // With byteInput true, the default branch below is the one that runs.
            switch (byteInput ? 0 : 1) {
                case 1:
                    switch (charInput ? 44 : 15) {
                        case 44:
                            {
                                int length = ((Object[]) null).length;
                                char[] chars = new char[length];
                                int i = 0;
                                while (true) {
                                    switch (i < length ? 92 : 45) {
                                        case 92:
                                            {
                                                int step = flowState + 39;
                                                flowCounter = step % 128;
                                                switch (step % 2 != 0 ? 1 : 0) {
                                                    case 0:
                                                        chars[i] = (char) (table[((char[]) null)[length - 1 - i] - 127] - shift);
                                                        i++;
                                                        continue;
                                                    default:
                                                        chars[i] = (char) (table[((char[]) null)[length - 1 - i] - 127] - shift);
                                                        i++;
                                                        continue;
                                                }
                                            }
                                        default:
                                            result = new String(chars);
                                            return result;
                                    }
                                }
                            }
                        default:
                            {
                                int length = ((Object[]) null).length;
                                char[] chars = new char[length];
                                int i = 0;
                                while (true) {
                                    switch (i < length ? 12 : 95) {
                                        case 95:
                                            result = new String(chars);
                                            return result;
                                        default:
                                            {
                                                int step = flowCounter + 93;
                                                flowState = step % 128;
                                                switch (step % 2 == 0 ? 1 : 0) {
                                                    case 1:
                                                        chars[i] = (char) (table[((int[]) null)[length - 1 - i] - 127] - shift);
                                                        i++;
                                                        continue;
                                                    default:
                                                        chars[i] = (char) (table[((int[]) null)[length - 1 - i] - 127] - shift);
                                                        i++;
                                                        continue;
                                                }
                                            }
                                    }
                                }
                            }
                    }
                default:
                    {
                        int step = flowState + 87;
                        flowCounter = step % 128;
                        if (step % 2 != 0) {}
                        // Output position i takes input byte length-1-i, so input bytes x, y give
                        // f(y), f(x), where f(b) is table[b + 127] - 189. The +127 moves the
                        // signed byte toward a non-negative table index.
                        int length = bytes.length;
                        char[] chars = new char[length];
                        int i = 0;
                        while (true) {
                            switch (i < length ? 1 : 0) {
                                case 1:
                                    chars[i] = (char) (table[bytes[length - 1 - i] + 127] - shift);
                                    i++;
                                    continue;
                                default:
                                    result = new String(chars);
                                    return result;
                            }
                        }
                    }
            }
        } catch (Throwable thrown) {
            // Any failure, including an index outside the table, is rethrown unchanged.
            throw rethrow(thrown);
        }
    }

    /**
     * The cast to T lets checked exceptions escape undeclared; the method always throws and never
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
