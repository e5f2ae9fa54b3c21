package fenronor.mobility.internal;

import java.io.UnsupportedEncodingException;

public final class IntRange implements Equivalent {

    private static int seedB = 0;
    private static int seedA = 1;

    private static char[] encodedChars = new char[]{};

    private static String decode(String str, int[] prm) throws UnsupportedEncodingException {
        seedA = (seedB + 43) % 128;
        byte[] flags = str.getBytes("");
        int offset = prm[0];
        int length = prm[1];
        int delta = prm[2];
        int rotation = prm[3];
        char[] chars = new char[length];
        System.arraycopy(encodedChars, offset, chars, 0, length);
        if (flags != null) {
            seedB = (seedA + 25) % 128;
            char[] decoded = new char[length];
            int index = 0;
            char previous = 0;
            while (index < length) {
                seedA = (seedB + 123) % 128;
                if (flags[index] == 1) {
                    seedA = (seedB + 115) % 128;
                    decoded[index] = (char) (((chars[index] << 1) + 1) - previous);
                } else {
                    decoded[index] = (char) ((chars[index] << 1) - previous);
                }
                previous = decoded[index];
                index += 1;
            }
            chars = decoded;
        }
        if (rotation > 0) {
            seedB = (seedA + 55) % 128;
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            System.arraycopy(copy, 0, chars, length - rotation, rotation);
            System.arraycopy(copy, rotation, chars, 0, length - rotation);
        }
        seedA = (seedB + 27) % 128;
        char[] reversed = new char[length];
        int i = 0;
        while (i < length) {
            seedB = (seedA + 57) % 128;
            reversed[i] = chars[(length - i) - 1];
            i++;
        }
        if (delta > 0) {
            seedA = (seedB + 105) % 128;
            int j = 0;
            while (j < length) {
                reversed[j] = (char) (reversed[j] - prm[2]);
                j += 1;
            }
        }
        return new String(reversed);
    }

    public int start;
    public int end;

    public IntRange(final int from, final int to) {
        start = from;
        end = to;
    }

    @Override
    public final boolean differsFrom(final Equivalent other) throws UnsupportedEncodingException {
        if (!(other instanceof IntRange)) {
            seedA = (seedB + 117) % 128;
            throw new IllegalStateException(decode("", new int[]{}).intern());
        }
        IntRange range = (IntRange) other;
        if (range.start != start) {
            return true;
        }
        seedB = (seedA + 47) % 128;
        return range.end != end;
    }
}
