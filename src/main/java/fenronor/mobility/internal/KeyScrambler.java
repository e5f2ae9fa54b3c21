/*
 * Encrypts a four-char block as two 32-bit halves through a 16-round Feistel network whose round
 * function reads four S-box tables from the shared BlowfishTables instance. The subkey array is
 * reversed in place for the run and reversed back before returning, so it must hold at least 18
 * entries and keeps its order after a normal return.
 */
package fenronor.mobility.internal;

public final class KeyScrambler {

    private static void reverse(int[] values) {
        for (int i = 0; i < values.length / 2; i++) {
            int swap = values[i];
            values[i] = values[values.length - i - 1];
            values[values.length - i - 1] = swap;
        }
    }

    // Runs 16 Feistel rounds over the block with the subkey array temporarily reversed
    public static int[] encryptBlock(char[] block, int[] subkeys) {
        int high = block[0] << 16;
        int left = block[1] + high;
        int right = (block[2] << 16) + block[3];
        reverse(subkeys);
        for (int round = 0; round < 16; round++) {
            int mixed = left ^ subkeys[round];
            left = right ^ roundFunction(mixed);
            right = mixed;
        }
        int outRight = subkeys[16] ^ left;
        int outLeft = right ^ subkeys[17];
        int[] result = new int[]{outLeft, outRight};
        block[0] = (char) (outLeft >>> 16);
        block[1] = (char) outLeft;
        block[2] = (char) (outRight >>> 16);
        block[3] = (char) outRight;
        // Puts the caller's subkey order back, while the block keeps the encrypted halves written
        // just above.
        reverse(subkeys);
        return result;
    }

    private static int roundFunction(int i) {
        BlowfishTables tables = BlowfishTables.instance;
        // Each byte of the input, from high to low, indexes its own S-box.
        int mixed = tables.sBoxes[0][i >>> 24] + tables.sBoxes[1][i >>> 16 & 0xff] ^ tables.sBoxes[2][i >>> 8 & 0xff];
        return tables.sBoxes[3][i & 0xff] + mixed;
    }
}
