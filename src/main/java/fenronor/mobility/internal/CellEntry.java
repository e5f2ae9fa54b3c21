/*
 * Holds one cell record (title, count, level, address, name and a JsonArraySource) in public
 * fields. toString joins each value after a label string that decrypt produces. While primaryMode
 * is set, decrypt reads its argument's bytes from last to first, looks each one up in the static
 * table and subtracts the static offset. rethrow lets any failure leave decrypt unchanged.
 */
package fenronor.mobility.internal;

import java.util.ArrayList;

public final class CellEntry {
    private static boolean secondaryMode = true;
    private static boolean primaryMode = true;
    private static char[] table = {};
    private static int offset = 92;
    private static int counter = 0;
    private static int seed = 1;
    public String address;
    public int count;
    public int level;
    public String name;
    String label;
    private ArrayList entries = new ArrayList();
    public JsonArraySource source;
    public String title;

    // Decodes an obfuscated string constant through the lookup table.
    private static String decrypt(String encoded) {
        try {
            int index = 0;
            byte[] bytes = encoded.getBytes("");
            char[] table = CellEntry.table;
            int offset = CellEntry.offset;
            if (primaryMode) {
                counter = (seed + 89) % 128;
                int length = bytes.length;
                char[] chars = new char[length];
                while (index < length) {
                    seed = (counter + 89) % 128;
                    // The +127 turns a signed byte into a table index, so byte 0 reads table[127]
                    // and byte -1 reads table[126]. Reading from length - 1 - index makes the last
                    // input byte produce the first char.
                    chars[index] = (char) (table[bytes[length - 1 - index] + 127] - offset);
                    index++;
                }
                return new String(chars);
            } else if (!secondaryMode) {
                int length = ((Object[]) null).length;
                char[] chars = new char[length];
                for (int position = 0; position < length; position++) {
                    chars[position] = (char) (table[((int[]) null)[length - 1 - position] - 127] - offset);
                }
                return new String(chars);
            } else {
                int length = ((Object[]) null).length;
                char[] chars = new char[length];
                while (index < length) {
                    chars[index] = (char) (table[((char[]) null)[length - 1 - index] - 127] - offset);
                    index++;
                }
                return new String(chars);
            }
        } catch (Throwable thrown) {
            // Checked exceptions go out as they are, through rethrow, with no wrapper around them.
            throw rethrow(thrown);
        }
    }

    public final JsonArraySource getSource() {
        return source;
    }

    @Override
    public final String toString() {
        // Each field value follows its own decoded label. intern makes equal label strings share
        // one String instance.
        return decrypt("").intern() + title + ""
                + decrypt("").intern() + count
                + decrypt("").intern() + level + decrypt("").intern() + address + ""
                + decrypt("").intern() + name + "";
    }

    /**
     * Casting to the unchecked type parameter lets a checked Throwable be thrown without a throws
     * clause. The RuntimeException return type exists only so callers can write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
