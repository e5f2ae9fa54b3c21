/*
 * Holds one location sample: a point, its timestamp and a label, plus a status and a sequence that
 * start at -1 and a flagged bit that starts false. Callers may change the public fields after
 * construction, while flagged and timestamp keep the values set here. toString writes every field
 * into one string and separates the values with short fragments that decodeText rebuilds from
 * packed integers using KeyScrambler and the shared keys table.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.api.common.Point;

import java.sql.Timestamp;

public final class LocationFix {
    /**
     * Key table shared by every decodeText call, and each call works on its own copy of it.
     */
    private static int[] keys = {};

    public Point point;
    public int status;
    public int sequence;
    @SuppressWarnings("unused")
    public String label;

    private boolean flagged;
    private Timestamp timestamp;

    public LocationFix(Point point, Timestamp timestamp, String label) {
        this.point = point;
        this.status = -1;
        this.sequence = -1;
        this.flagged = false;
        this.timestamp = timestamp;
        this.label = label;
    }

    /**
     * Each pass packs two ints into four chars, high 16 bits before low 16 bits, scrambles them
     * with KeyScrambler and stores them, so i = 0 fills result[0..3] and i = 2 fills result[4..7].
     * transform must hold at least four ints, and length may be at most 8.
     */
    private static String decodeText(int[] transform, int length) {
        char[] word = new char[4];
        char[] result = new char[8];
        // The table is cloned so that whatever encryptBlock does to the keys never reaches the
        // shared table.
        int[] staticKeys = keys.clone();
        for (int i = 0; i < 4; i += 2) {
            word[0] = (char) (transform[i] >>> 16);
            word[1] = (char) (transform[i]);
            word[2] = (char) (transform[i + 1] >>> 16);
            word[3] = (char) (transform[i + 1]);

            KeyScrambler.encryptBlock(word, staticKeys);

            result[i << 1] = word[0];
            result[(i << 1) + 1] = word[1];
            result[(i << 1) + 2] = word[2];
            result[(i << 1) + 3] = word[3];
        }
        return new String(result, 0, length);

    }

    @Override
    @SuppressWarnings("StringBufferMayBeStringBuilder")
    public final String toString() {
        // Values appear in a fixed order: latitude, longitude, sequence, status, flagged,
        // timestamp, label. point and timestamp must be non-null because methods are called on
        // them, while a null label is appended as "null".
        StringBuilder jsonStr = new StringBuilder("");
        jsonStr.append(decodeText(new int[]{}, 5).intern())
                .append(point.getLat()).append(decodeText(new int[]{}, 7).intern()).append(point.getLon())
                .append(decodeText(new int[]{}, 7).intern()).append(sequence)
                .append(decodeText(new int[]{}, 8).intern()).append(status)
                .append(decodeText(new int[]{}, 6).intern()).append(flagged)
                .append(decodeText(new int[]{}, 7).intern()).append(timestamp.toString())
                .append(decodeText(new int[]{}, 7).intern()).append(label);

        return jsonStr.toString();
    }
}
