package fenronor.mobility.internal;

import fenronor.pd.service.MobilityCallback;

public final class StringDecoder {
    private static char modulus = 5;
    private static char[] alphabet = new char[0];
    public static int stateCounter = 0;
    public static int stateIndex = 1;
    public ActiveCondition provider = null;
    public ServiceStatusChecker enabledChecker = null;
    public MobilityCallback service = null;

    public StringDecoder(MobilityCallback service) {
        this.service = service;
    }

    // Decodes a 47-char string pairwise against the alphabet grid; equal pairs and the last char are shifted by 43.
    public static String decode(String encodedString) {
        stateCounter = (stateIndex + 17) % 128;
        char[] inputPairs = encodedString.toCharArray();
        char[] revTable = alphabet;
        char mod = modulus;
        char[] outputPairs = new char[47];
        stateIndex = (stateCounter + 35) % 128;
        outputPairs[46] = (char) (inputPairs[46] - 43);
        stateCounter = (stateIndex + 119) % 128;
        for (int i = 0; i < 46; i += 2) {
            char first = inputPairs[i];
            char second = inputPairs[i + 1];
            if (first == second) {
                outputPairs[i] = (char) (first - 43);
                outputPairs[i + 1] = (char) (second - 43);
            } else {
                int row1 = first / mod;
                int col1 = first % mod;
                int row2 = second / mod;
                int col2 = second % mod;
                if (col1 == col2) {
                    int prevRow1 = (row1 + mod - 1) % mod;
                    int prevRow2 = (row2 + mod - 1) % mod;
                    outputPairs[i] = revTable[(prevRow1 * mod) + col1];
                    outputPairs[i + 1] = revTable[(prevRow2 * mod) + col2];
                } else if (row1 == row2) {
                    stateIndex = (stateCounter + 31) % 128;
                    int prevCol1 = (col1 + mod - 1) % mod;
                    int prevCol2 = (col2 + mod - 1) % mod;
                    outputPairs[i] = revTable[prevCol1 + (row1 * mod)];
                    outputPairs[i + 1] = revTable[prevCol2 + (row2 * mod)];
                } else {
                    outputPairs[i] = revTable[(row1 * mod) + col2];
                    outputPairs[i + 1] = revTable[col1 + (row2 * mod)];
                }
            }
        }
        return new String(outputPairs);
    }
}
