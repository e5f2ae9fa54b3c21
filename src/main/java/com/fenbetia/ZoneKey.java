/*
 * Builds validated zone keys. create returns null unless the grid and cell are in range, rel
 * passes isValidLevel and level fits in 16 bits, and it logs the rejected value at debug level. A
 * key can also pack its four fields into one long, and it copies itself through the public
 * constructor, which skips these checks.
 */
package com.fenbetia;

public class ZoneKey extends ZoneBase {
    public ZoneKey(int grid, int cell, int level, int rel) {
        super(grid, cell, level, rel);
    }

    public static ZoneKey create(int grid, int cell, int level, int rel) {
        if (!isValid(grid, cell, level, rel))
            return null;
        return new ZoneKey(grid, cell, level, rel);
    }

    private static boolean isValid(int grid, int cell, int level, int rel) {
        Logger logger = log;
        // Read once, so the debug messages are built only when debug output is on.
        boolean debug = logger.isDebugEnabled();

        // An out-of-range grid or cell is rejected without a debug message.
        if (!Grid.isInRange(grid, cell)) {
            return false;
        }

        if (!isValidLevel(rel)) {
            if (debug) {
                logger.debug(messages[1] + rel);
            }
            return false;
        }

        // The unsigned shift rejects values above 65535 and negative values alike, because -1 >>>
        // 16 is 65535, not 0.
        if (level >>> 16 != 0) {
            if (debug) {
                logger.debug(messages[0] + level);
            }
            return false;
        }

        return true;
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public ZoneValue copy() {
        // The copy goes through the constructor, so no validation runs; clone returns the same
        // kind of copy.
        return new ZoneKey(cell().gridId(), cell().cellId(), level(), rel());
    }

    public long packedKey() {
        // Level takes the low 16 bits, rel starts at bit 16, grid at bit 32 and cell at bit 42.
        // Cell 1, grid 2, rel 3 and level 4 give 4406636642308.
        return (((long)cell().cellId()) << 42) |
               (((long)cell().gridId()) << 32) |
               ((long)rel() << 16) |
               level();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // messages[2] comes first, followed by cell, grid, rel and level in that order.
        builder.append(messages[2]).append(cell().cellId()).append("").
            append(cell().gridId()).append("").append(rel()).append("").
            append(level()).append("");
        return builder.toString();
    }

    // Reverses the XOR masking applied to the stored messages.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // Each character is XORed with one of five masks chosen by its index modulo 5, and the
        // result is interned.
        for (int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 101;
                    break;
                case 3:
                    mask = 65;
                    break;
                default:
                    mask = 34;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    private static final String[] messages = new String[]{decode(""), decode(""), decode("")};
    /**
     * Static fields are set in textual order, so messages is ready before the logger, and both
     * exist before create can run.
     */
    private static final Logger log = Logger.getLogger(ZoneKey.class);
}
