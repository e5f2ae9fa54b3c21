package fenronor.mobility.internal;

public final class LongComparable implements Equivalent {

    private static byte[] encodedBytes = new byte[]{};
    private static int seedA = 8;
    private static int seedE = 339242816;
    private static int seedB = 1764307167;
    private static int seedJ = 0;
    private static int seedF = 1;

    static private String decodeString() {
        StringBuilder sb = new StringBuilder();
        int length = seedA + 18;
        boolean fromTable;
        if (length == -1) {
            seedJ = (seedF + 93) % 128;
            fromTable = true;
        } else {
            fromTable = false;
        }

        if (fromTable) {
            if (encodedBytes != null) {
                seedJ = (seedF + 59) % 128;
                length = (byte) (encodedBytes[seedB - 1764307167] + seedA);
            } else {
                length = (short) (((short[]) null)[seedB - 1764307167] + seedA);
            }
        }

        if (length > 0) {
            seedJ = (seedF + 25) % 128;
            int index = seedB + (length - 1764307167 - 2) + (fromTable ? 1 : 0);
            char ch = (char) (-339242740 + seedE);
            sb.append(ch);

            for (int i = 1; i < length; i++) {
                seedF = (seedJ + 115) % 128;
                int next;
                if (encodedBytes == null) {
                    next = index - 1;
                    ch = (char) ((short) ((short[]) null)[index] + ch);
                } else {
                    seedJ = (seedF + 67) % 128;
                    next = index - 1;
                    ch = (char) (encodedBytes[index] + ch);
                }
                sb.append(ch);
                index = next;
            }
            return sb.toString();
        }
        return sb.toString();
    }

    public long value;

    public LongComparable(final long initialValue) {
        value = initialValue;
    }

    @Override
    public final boolean differsFrom(final Equivalent other) {
        if (!(other instanceof LongComparable)) {
            throw new IllegalStateException(decodeString().intern());
        }
        return value != ((LongComparable) other).value;
    }
}
