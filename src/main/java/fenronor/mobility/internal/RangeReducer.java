package fenronor.mobility.internal;

import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.Iterator;

public final class RangeReducer implements Reducer {

    private static char key3 = '\ucddd';
    private static char key0 = '\uc591';
    private static char key2 = '\u4587';
    private static char key1 = '\u96ca';
    private static int seedB = 0;
    private static int seedH = 1;

    static private String decode(final String UTF8Text) {
        seedB = (seedH + 87) % 128;
        char[] input = UTF8Text.toCharArray();
        char[] output = new char[input.length];
        char[] block = new char[2];

        for(int index = 0; index < input.length; index += 2) {
            seedH = (seedB + 67) % 128;
            block[0] = input[index];
            block[1] = input[index + 1];
            StringCipher.decipherBlock(block, key0, key1, key2, key3);
            output[index] = block[0];
            output[index + 1] = block[1];
        }

        return new String(output, 1, output[0]);
    }

    @Override
    public final Equivalent reduceExcluding(@NonNull final Collection<Equivalent> exclude, @NonNull final Equivalent withinRange) {
        int start = 0;
        int end = start;
        for (Equivalent range : exclude) {
            if (range instanceof IntRange) {
                if (range != withinRange) {
                    if (((IntRange) range).start > start) {
                        seedH = (seedB + 49) % 128;
                        end = ((IntRange) range).end;
                        start = ((IntRange) range).start;
                    }
                }
            } else {
                seedB = (seedH + 109) % 128;
                throw new IllegalStateException(decode("").intern());
            }
        }

        return new IntRange(start, end);
    }

    @Override
    public final Equivalent reduceIncluding(@NonNull final Collection<Equivalent> exclude, @NonNull final Equivalent withinRange) {
        int start = 0;
        int end = start;

        Iterator<Equivalent> iterator = exclude.iterator();
        while (iterator.hasNext()) {
            seedH = (seedB + 63) % 128;
            Equivalent range = iterator.next();
            if (!(range instanceof IntRange)) {
                seedB = (seedH + 47) % 128;
                throw new IllegalStateException(decode("").intern());
            }

            if (((IntRange) range).start > start) {
                end = ((IntRange) range).end;
                start = ((IntRange) range).start;
            }
        }

        if (((IntRange) withinRange).start > start) {
            seedH = (seedB + 33) % 128;
            end = ((IntRange) withinRange).end;
            start = ((IntRange) withinRange).start;
        }

        return new IntRange(start, end);
    }
}
