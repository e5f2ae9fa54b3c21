/*
 * Builds the state for a work mode. It creates a PoiStorage named by the mode's enum constant,
 * picks a ModeDescriptor for the mode, feeds the descriptor's code to a PoiGroupState, and bundles
 * all of them into a ModeState. The static block sets digram_matrix and size, which decrypt reads.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.poi.WorkMode;

public final class ModeControllerFactory {
    private static boolean secondaryMode = true;
    private static boolean primaryMode = true;
    private static char[] digram_matrix;
    private static int size;
    private static int counter = 0;
    private static int seed = 1;

    // Decodes an obfuscated string constant through the lookup table.
    private static String decrypt(String encoded) {
        try {
            int index = 0;
            counter = (seed + 75) % 128;
            // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so the byte count
            // equals the string length.
            byte[] bytes = encoded.getBytes("ISO-8859-1");
            char[] matrix = digram_matrix;
            int offset = size;
            if (primaryMode) {
                int length = bytes.length;
                char[] chars = new char[length];
                for (int i = 0; i < length; i++) {
                    // The +127 shifts the signed byte to a non-negative index. Each looked-up
                    // table entry is then reduced by size, which the static block sets to 133.
                    chars[i] = (char) (matrix[bytes[(length - 1) - i] + 127] - offset);
                }
                return new String(chars);
            } else if (secondaryMode) {
                int length = ((Object[]) null).length;
                char[] chars = new char[length];
                while (index < length) {
                    chars[index] = (char) (matrix[((char[]) null)[length - 1 - index] - 127] - offset);
                    index++;
                }
                return new String(chars);
            } else {
                int length = ((Object[]) null).length;
                char[] chars = new char[length];
                for (int i = 0; i < length; i++) {
                    seed = (counter + 103) % 128;
                    chars[i] = (char) (matrix[((int[]) null)[length - 1 - i] - 127] - offset);
                }
                return new String(chars);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static ModeState createController(MobilityService mobilityService, WorkMode workMode) {
        // A null workMode already fails here, at name(), before the switch is reached.
        PoiStorage poiStorage = new PoiStorage(mobilityService, workMode.name());
        ModeDescriptor descriptor;
        switch (workMode) {
            case c:
                descriptor = new StandardModeDescriptor();
                break;
            case d:
                descriptor = new ShortRangeModeDescriptor();
                break;
            default:
                // Only modes c and d are accepted. Any other WorkMode throws, with the mode
                // appended to the decoded message.
                throw new IllegalStateException(decrypt("").intern() + workMode);
        }
        // The same PoiStorage instance is passed to both PoiGroupState and ModeState, so the two
        // share it.
        return new ModeState(new PoiGroupState(poiStorage, descriptor.code), poiStorage, descriptor, workMode);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        char[] table = new char[]{};
        digram_matrix = table;
        size = 133;
    }
}
