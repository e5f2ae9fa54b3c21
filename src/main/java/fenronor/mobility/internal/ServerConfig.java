/*
 * Holds an API key and a URL with a fixed 90000 ms timeout. It also offers decode, a static
 * routine that turns its input into a string by shifting each character, optionally rotating the
 * result and optionally reversing it.
 */
package fenronor.mobility.internal;

public final class ServerConfig {
    private static int charOffset = 39;
    private static int counter = 0;
    private static int seed = 1;
    final String apiKey;
    private final int timeoutMs = 90000;
    final String url;

    public ServerConfig(String apiKey, String url) {
        this.url = url;
        this.apiKey = apiKey;
    }

    // Shifts each character, optionally rotates the result left and optionally reverses it.
    static String decode(int rotation, int length, int shift, String encoded, boolean reverse) {
        seed = (counter + 43) % 128;
        char[] source = encoded.toCharArray();
        char[] decoded = new char[length];
        // length must not exceed the input's length, or source[i] throws.
        for (int i = 0; i < length; i++) {
            decoded[i] = (char) (source[i] + shift);
            // Each char becomes source + shift - 39, so a source of 100 with shift 5 gives 66.
            decoded[i] -= charOffset;
        }
        if (rotation > 0) {
            seed = (counter + 79) % 128;
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            // This is a left rotation: with length 5 and rotation 2, "abcde" becomes "cdeab".
            System.arraycopy(copy, 0, decoded, length - rotation, rotation);
            System.arraycopy(copy, rotation, decoded, 0, length - rotation);
        }
        char[] result;
        if (!reverse) {
            result = decoded;
        } else {
            counter = (seed + 33) % 128;
            result = new char[length];
            for (int i = 0; i < length; i++) {
                counter = (seed + 83) % 128;
                // Reversal runs after the rotation, so the order of the two steps matters.
                result[i] = decoded[length - i - 1];
            }
        }
        return new String(result);
    }
}
