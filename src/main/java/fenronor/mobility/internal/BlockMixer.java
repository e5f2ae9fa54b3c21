/*
 * Advances a four-slot state and carry ring by one step, with index i modulo four choosing the
 * slots.
 */
package fenronor.mobility.internal;

public final class BlockMixer {

    public static void mixBlock(char[] state, char[] carry, int i)
    {
        char mixed = (char) ((state[i % 4] * 32718 + carry[(i + 2) % 4]) % 65535);
        carry[(i + 3) % 4] = (char) ((state[(i + 3) % 4] * 32718 + carry[(i + 2) % 4]) / 65535);
        state[(i + 3) % 4] = mixed;
    }
}
