/*
 * Builds small JSON objects and holds a character-pair substitution routine used to produce their
 * key names. toJson asks unscrambleString for three keys and stores the algorithm's enum name, the
 * latitude and the longitude under them. unscrambleString reads its input two characters at a time
 * and maps each pair through alphabet, seen as a grid with gridSize columns. average is a
 * standalone helper that returns the mean of two numbers.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.wifistationary.algorithms.Algorithm;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationJsonUtil {
    private static char gridSize;
    private static char[] alphabet;
    private static int counterA;
    private static int counterD;

    static {
        alphabet = new char[]{};
        gridSize = 4;
        counterD = 1;
        counterA = 0;
    }

    /**
     * Arithmetic mean of the two values, for example (10 + 20) / 2 gives 15.
     */
    public static double average(double lat, double lng) {
        return (lat + lng) / 2.0;
    }

    /**
     * Each pair is mapped by grid position: two equal characters are each reduced by shift, two in
     * the same column each move up one row, two in the same row each move one column left, and
     * otherwise they swap columns. Example with n = 4: 5 is row 1, column 1 and 14 is row 3,
     * column 2, so the output is alpha[6] and alpha[13].
     */
    private static String unscrambleString(int length, String input, byte shift) {
        char[] cipher = input.toCharArray();
        char[] alpha = alphabet;
        char n = gridSize;
        char[] output = new char[length];
        // An odd last character is only shifted
        if (length % 2 != 0) {
            counterA = ((counterD + 45) % 128);
            length--;
            output[length] = (char) (cipher[length] - shift);
        }
        if (length > 1) {
            counterA = ((counterD + 23) % 128);
            int idx = 0;
            while (idx < length) {
                char elementA = cipher[idx];
                char elementB = cipher[idx + 1];
                if (elementA != elementB) {
                    final int row1 = elementA / n;
                    final int col1 = elementA % n;
                    final int row2 = elementB / n;
                    final int col2 = elementB % n;
                    if (col1 != col2) {
                        if (row1 != row2) {
                            output[idx] = alpha[row1 * n + col2];
                            output[idx + 1] = alpha[col1 + row2 * n];
                        } else {
                            // Adding n before the modulo wraps column 0 around to column 3 when n
                            // is 4, and keeps the index from going negative.
                            int newCol1 = (col1 + n - 1) % n;
                            int newCol2 = (col2 + n - 1) % n;
                            output[idx] = alpha[newCol1 + row1 * n];
                            output[idx + 1] = alpha[newCol2 + row2 * n];
                        }
                    } else {
                        counterD = ((counterA + 5) % 128);
                        int newRow1 = (row1 + n - 1) % n;
                        int newRow2 = (row2 + n - 1) % n;
                        output[idx] = alpha[newRow1 * n + col1];
                        output[idx + 1] = alpha[newRow2 * n + col2];
                    }
                } else {
                    counterD = ((counterA + 95) % 128);
                    output[idx] = (char) (elementA - shift);
                    output[idx + 1] = (char) (elementB - shift);
                }
                idx += 2;
            }
        }
        return new String(output);
    }

    /**
     * A JSONException from any put is swallowed, so the returned object holds only the keys stored
     * before the failure.
     */
    public static JSONObject toJson(double latitude, double longitude, Algorithm algorithm) {
        JSONObject json = new JSONObject();
        try {
            json.put(unscrambleString(8, "", (byte) 89).intern(), algorithm.name());
            json.put(unscrambleString(7, "", (byte) 67).intern(), latitude);
            json.put(unscrambleString(8, "", (byte) 94).intern(), longitude);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
