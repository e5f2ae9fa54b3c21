package fenronor.mobility.internal;

public final class StandardModeDescriptor extends ModeDescriptor {
    private static char[] digram_matrix;
    private static char size;

    protected StandardModeDescriptor() {
        super(100, decrypt("").intern());
    }

    // Digram-substitution decoding of a 43-character constant over the matrix.
    private static String decrypt(String str) {
        char[] input = str.toCharArray();
        char[] matrix = digram_matrix;
        char size = StandardModeDescriptor.size;
        char[] output = new char[43];
        output[42] = (char) (input[42] - 120);
        for (int i = 0; i < 42; i += 2) {
            char first = input[i];
            char second = input[i + 1];
            if (first == second) {
                output[i] = (char) (first - 120);
                output[i + 1] = (char) (second - 120);
            } else {
                int row1 = first / size;
                int col1 = first % size;
                int row2 = second / size;
                int col2 = second % size;
                if (col1 != col2) {
                    if (row1 != row2) {
                        output[i] = matrix[row1 * size + col2];
                        output[i + 1] = matrix[col1 + row2 * size];
                    } else {
                        int shifted1 = (col1 + size - 1) % size;
                        int shifted2 = (col2 + size - 1) % size;
                        output[i] = matrix[shifted1 + row1 * size];
                        output[i + 1] = matrix[shifted2 + row2 * size];
                    }
                } else {
                    int shifted1 = (row1 + size - 1) % size;
                    int shifted2 = (row2 + size - 1) % size;
                    output[i] = matrix[shifted1 * size + col1];
                    output[i + 1] = matrix[shifted2 * size + col2];
                }
            }
        }
        return new String(output);
    }

    static {
        digram_matrix = new char[]{};
        size = '\u0005';
    }
}
