/*
 * Builds one INFO log message that reports, for eight permissions, whether the service holds each.
 * Every piece of text comes from decodeChars: the permission names, the separator after each name,
 * the two status words and the separator between entries. decodeChars xors a slice of keyChars
 * with a position-scaled key and a char passed by the caller. Each entry runs name, separator,
 * status word, with a one-char separator before the next entry and none after the last. The
 * assembled text goes to ServiceLogger once per call.
 */
package fenronor.mobility.internal;

import android.content.pm.PackageManager;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;

/**
 * Logs, for each permission the service relies on, whether it is granted.
 */
public final class PermissionLogger {
    /**
     * Entries are appended in a fixed order, one for each checkCallingOrSelfPermission call. All
     * eight entries share the slice for granted (offset 43, 7 chars) and the slice for not granted
     * (offset 50, 6 chars), as well as the separators at offsets 39 and 56.
     */
    public static void reportPermissions(MobilityService service) {
        final StringBuilder message = new StringBuilder()
                .append(decodeChars('\0', 0, 39).intern())
                .append(decodeChars('\0', 39, 4).intern())
                .append(service.checkCallingOrSelfPermission(decodeChars('\0', 0, 39).intern()) == PackageManager.PERMISSION_GRANTED ?
                        decodeChars('\u638c', 43, 7).intern() : decodeChars('\uc132', 50, 6).intern())
                .append(decodeChars('\ufb4e', 56, 1).intern())
                .append(decodeChars('\0', 57, 27).intern())
                .append(decodeChars('\0', 39, 4).intern())
                .append(service.checkCallingOrSelfPermission(decodeChars('\0', 57, 27).intern()) == PackageManager.PERMISSION_GRANTED ?
                        decodeChars('\u638c', 43, 7).intern() : decodeChars('\uc132', 50, 6).intern())
                .append(decodeChars('\ufb4e', 56, 1).intern())
                .append(decodeChars('\ufed9', 84, 28).intern())
                .append(decodeChars('\0', 39, 4).intern())
                .append(service.checkCallingOrSelfPermission(decodeChars('\u0fa5', 112, 28).intern()) == PackageManager.PERMISSION_GRANTED ?
                        decodeChars('\u638c', 43, 7).intern() : decodeChars('\uc132', 50, 6).intern())
                .append(decodeChars('\ufb4e', 56, 1).intern())
                .append(decodeChars('\0', 140, 39).intern())
                .append(decodeChars('\0', 39, 4).intern())
                .append(service.checkCallingOrSelfPermission(decodeChars('\0', 140, 39).intern()) == PackageManager.PERMISSION_GRANTED ?
                        decodeChars('\u638c', 43, 7).intern() : decodeChars('\uc132', 50, 6).intern())
                .append(decodeChars('\ufb4e', 56, 1).intern())
                .append(decodeChars('\uf97b', 179, 36).intern())
                .append(decodeChars('\0', 39, 4).intern())
                .append(service.checkCallingOrSelfPermission(decodeChars('\uf97b', 179, 36).intern()) == PackageManager.PERMISSION_GRANTED ?
                        decodeChars('\u638c', 43, 7).intern() : decodeChars('\uc132', 50, 6).intern())
                .append(decodeChars('\ufb4e', 56, 1).intern())
                .append(decodeChars('\u76af', 215, 41).intern())
                .append(decodeChars('\0', 39, 4).intern())
                .append(service.checkCallingOrSelfPermission(decodeChars('\u76af', 215, 41).intern()) == PackageManager.PERMISSION_GRANTED ?
                        decodeChars('\u638c', 43, 7).intern() : decodeChars('\uc132', 50, 6).intern())
                .append(decodeChars('\ufb4e', 56, 1).intern())
                .append(decodeChars('\u345e', 256, 41).intern())
                .append(decodeChars('\0', 39, 4).intern())
                .append(service.checkCallingOrSelfPermission(decodeChars('\u345e', 256, 41).intern()) == PackageManager.PERMISSION_GRANTED ?
                        decodeChars('\u638c', 43, 7).intern() : decodeChars('\uc132', 50, 6).intern())
                .append(decodeChars('\ufb4e', 56, 1).intern())
                .append(decodeChars('\u38ef', 297, 32).intern())
                .append(decodeChars('\0', 39, 4).intern())
                .append(service.checkCallingOrSelfPermission(decodeChars('\u38ef', 297, 32).intern()) == PackageManager.PERMISSION_GRANTED ?
                        decodeChars('\u638c', 43, 7).intern() : decodeChars('\uc132', 50, 6).intern());
        // The title passed with the message is the 29-char slice at offset 329, the last one used.
        // keyChars must therefore hold at least 358 chars for every slice to be in range.
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.INFO, decodeChars('\0', 329, 29).intern(), message.toString());
    }

    /**
     * Scales each char's position in decodeChars; after the cast to char, only the low 16 bits of
     * each product i * xorKey affect the result.
     */
    private static long xorKey = 3170568338798906042L;
    /**
     * Holds all encoded text back to back, and each caller names its slice by offset and length.
     */
    private static char[] keyChars = {};

    // Decodes n chars of keyChars starting at off, xored with the position-scaled key and the given char
    private static String decodeChars(final char key, final int off, final int n) {
        final char[] ch = new char[n];
        for (int i = 0; i < n; ++i) {
            // For i = 0 the position term is zero, so the first char is keyChars[off] xored only
            // with key. The long result is cut to its low 16 bits by the cast. Slices such as
            // offset 0 length 39 and offset 39 length 4 sit side by side without overlap.
            ch[i] = (char) (keyChars[off + i] ^ (i * xorKey) ^ key);
        }
        return new String(ch);
    }

}
