package fenronor.mobility.internal;

import android.support.annotation.NonNull;

import java.util.Collection;

public final class UnsupportedReducer implements Reducer {

    private static int seedB = 1;
    private static int[] keyTable = new int[]{};

    static private String decode(int[] encoded) {
        char[] block = new char[4];
        char[] out = new char[40];
        int[] key = (int[]) keyTable.clone();
        int i = 0;
        while (i < 20) {
            block[0] = (char) (encoded[i] >>> 16);
            block[1] = (char) (encoded[i]);
            block[2] = (char) (encoded[i + 1] >>> 16);
            block[3] = (char) (encoded[i + 1]);
            KeyScrambler.encryptBlock(block, key);
            out[i << 1]       = block[0];
            out[(i << 1) + 1] = block[1];
            out[(i << 1) + 2] = block[2];
            out[(i << 1) + 3] = block[3];
            i += 2;
        }
        return new String(out, 0, 37);
    }

    @Override
    public final Equivalent reduceExcluding(@NonNull Collection<Equivalent> collection, @NonNull Equivalent item) {
        throw new IllegalStateException(decode(new int[]{}).intern());
    }

    @Override
    public final Equivalent reduceIncluding(@NonNull Collection<Equivalent> collection, @NonNull Equivalent item) {
        if(collection.size() > 0) {
            throw new IllegalStateException(decode(new int[]{}).intern());
        } else {
            return item;
        }
    }
}
