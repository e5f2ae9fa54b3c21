package fenronor.mobility.internal;

public final class StringCipher {

    // Sixteen rounds of a TEA-style decipher over a block of two chars
    public static void decipherBlock(char[] block, char key0, char key1, char key2, char key3) {
        char sum = '\uE370';
        for (int i = 0; i < 16; i++) {
            block[1] -= ((block[0] << 4) + key2) ^ (block[0] + sum) ^ ((block[0] >>> 5) + key3);
            block[0] -= ((block[1] << 4) + key0) ^ (block[1] + sum) ^ ((block[1] >>> 5) + key1);
            sum -= 40503;
        }
    }
}
