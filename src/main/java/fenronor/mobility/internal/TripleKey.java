package fenronor.mobility.internal;

public final class TripleKey implements Equivalent {

    private static long keyLong = 5105972426936223216L;
    private static int seedE = 1;

    static private String decode(String str) {
        char[] chars = str.toCharArray();
        char first = chars[0];

	    char[] out = new char[chars.length - 1];

	    for(int i = 1; i < chars.length; ++i) {
		    out[i - 1] = (char)(int)(chars[i] ^ i * first ^ keyLong);
	    }

        return new String(out);
    }

    public int group;
    public int index;
    public long timestamp;

    public TripleKey(final int group, final int index, final long timestamp) {
        this.group = group;
        this.index = index;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean differsFrom(final Equivalent other) {
        if (!(other instanceof TripleKey)) {
            throw new IllegalStateException(decode("").intern());
        }

        TripleKey otherKey = (TripleKey) other;

        return group != otherKey.group || index != otherKey.index || timestamp != otherKey.timestamp;
    }
}
