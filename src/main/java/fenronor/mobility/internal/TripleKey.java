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

    public TripleKey(final int tp, final int sn, final long toad) {
        group = tp;
        index = sn;
        timestamp = toad;
    }

    @Override
    public final boolean differsFrom(final Equivalent func) {
        if (!(func instanceof TripleKey)) {
            throw new IllegalStateException(decode("").intern());
        }

        TripleKey newOb = (TripleKey) func;

        return group != newOb.group || index != newOb.index || timestamp != newOb.timestamp;
    }
}
