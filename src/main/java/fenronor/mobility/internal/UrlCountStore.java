package fenronor.mobility.internal;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class UrlCountStore {

    public HashMap counts = new HashMap();

    public final class Snapshot {
        private String raw;
        private String encoded;
        private UrlCountStore owner = UrlCountStore.this;

        public Snapshot(String encoded, String raw) {
            this.encoded = encoded;
            this.raw = raw;
        }

        public final String getRaw() {
            return raw;
        }

        public final String getEncoded() {
            return encoded;
        }
    }

    private static UrlCountStore instance;

    private UrlCountStore() {
    }

    public static UrlCountStore getInstance() {
        if (instance == null) {
            instance = new UrlCountStore();
        }
        return instance;
    }

    public final Candidate pickBest(ArrayList candidates) {
        Candidate best = null;
        int bestScore = Integer.MIN_VALUE;
        for (int i = 0; i < candidates.size(); i++) {
            Candidate candidate = (Candidate) candidates.get(i);
            int score = candidate.weight + 100;
            Integer count = (Integer) counts.get(candidate.key);
            if (count != null) {
                score += count.intValue();
            }
            if (score > bestScore) {
                bestScore = score;
                best = candidate;
            }
            counts.put(candidate.key, count == null ? 0 : count.intValue());
        }
        return best;
    }

    public final void load(String saved) {
        counts = new HashMap();
        String[] items = saved.split(decodeText(2, "", (byte) 118).intern());
        for (int i = 0; i < items.length; i++) {
            String[] parts = items[i].split(decodeText(1, "", (byte) 126).intern());
            if (parts.length == 2) {
                decodeStateB = (decodeStateA + 29) % 128;
                counts.put(URLDecoder.decode(parts[0]), Integer.valueOf(parts[1]));
            }
        }
    }

    public final Snapshot serialize() {
        StringBuffer encodedBuf = new StringBuffer();
        StringBuffer rawBuf = new StringBuffer();
        for (String url : (Set<String>) counts.keySet()) {
            int count = ((Integer) counts.get(url)).intValue();
            encodedBuf.append(URLEncoder.encode(url) + decodeText(1, "", (byte) 126).intern() + count
                    + decodeText(1, "", (byte) 58).intern());
            rawBuf.append(url + decodeText(1, "", (byte) 126).intern() + count + decodeText(1, "", (byte) 58).intern());
        }
        return new Snapshot(encodedBuf.toString(), rawBuf.toString());
    }




    private static char[] alphabet = {};
    private static char base = '\u0002';

    private static int decodeStateA = 0;
    private static int decodeStateB = 1;

    // decodes an obfuscated string with a pair substitution over the alphabet
    private static String decodeText(int length, String str, byte shift) {
        int t = decodeStateB + 23;
        decodeStateA = t % 128;
        char[] msg = str.toCharArray();
        char[] table = alphabet;
        char radix = base;
        char[] res = new char[length];
        if (length % 2 != 0) {
            t = decodeStateA + 3;
            decodeStateB = t % 128;
            length--;
            res[length] = (char) (msg[length] - shift);
        }

        if (length > 1) {
            t = decodeStateA + 55;
            decodeStateB = t % 128;
            for (int k = 0; k < length; k += 2) {
                t = decodeStateB + 21;
                decodeStateA = t % 128;
                char c1 = msg[k];
                char c2 = msg[k + 1];
                if (c1 == c2) {
                    res[k] = (char) (c1 - shift);
                    res[k + 1] = (char) (c2 - shift);
                } else {
                    int r1 = c1 / radix;
                    int c1m = c1 % radix;
                    int r2 = c2 / radix;
                    int c2m = c2 % radix;
                    if (c1m == c2m) {
                        t = decodeStateB + 97;
                        decodeStateA = t % 128;
                        int p1 = (r1 + radix - 1) % radix;
                        int p2 = (r2 + radix - 1) % radix;
                        res[k] = table[p1 * radix + c1m];
                        res[k + 1] = table[p2 * radix + c2m];
                    } else if (r1 == r2) {
                        t = decodeStateB + 67;
                        decodeStateA = t % 128;
                        int p1 = (c1m + radix - 1) % radix;
                        int p2 = (c2m + radix - 1) % radix;
                        res[k] = table[p1 + r1 * radix];
                        res[k + 1] = table[p2 + r2 * radix];
                    } else {
                        res[k] = table[r1 * radix + c2m];
                        res[k + 1] = table[c1m + r2 * radix];
                    }
                }
            }
        }

        return new String(res);
    }

}
