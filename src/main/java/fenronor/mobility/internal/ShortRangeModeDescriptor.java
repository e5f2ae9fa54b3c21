package fenronor.mobility.internal;

public final class ShortRangeModeDescriptor extends ModeDescriptor {
    protected ShortRangeModeDescriptor() {
        super(2, decodeName().intern());
    }

    private static long key = 7653100654595481506L;
    private static int keyOffset = 1;

    private static String decodeName() {
        final char[] destination = new char[35];
        for (int i = 0; i < 35; i++) {
            switch ((63 + keyOffset) % 2 != 0 ? '\u0015' : '\u0001') {
                case '\u0015':
                default:
                    destination[i] = (char) (keyChars[i] ^ i * key);
            }
        }
        return new String(destination);
    }

    private static char[] keyChars = {
    };
}
