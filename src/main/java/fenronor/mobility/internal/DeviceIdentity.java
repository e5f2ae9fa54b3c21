/*
 * Builds a device identifier once, during construction. init looks up a secure setting whose name
 * is rebuilt from ContextHolder's char table. When that setting has a value, deviceId is a decoded
 * prefix followed by that value. When the setting is absent, both public fields take a random id
 * kept in private SharedPreferences, so the same id comes back on later launches.
 */
package fenronor.mobility.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public final class DeviceIdentity {
    /**
     * Its context field supplies the ContentResolver used for the secure settings lookup.
     */
    private ContextHolder idSource;
    /**
     * Either the decoded prefix plus the secure setting, or the stored install id.
     */
    public String deviceId = null;
    /**
     * The raw secure setting, or the install id when the setting is absent.
     */
    public String secureSetting = "";

    public DeviceIdentity(ContextWrapper context) {
        this(context, new ContextHolder(context));
    }

    private DeviceIdentity(ContextWrapper context, ContextHolder contextHolder) {
        idSource = contextHolder;
        init(context);
    }

    /**
     * The first call creates and stores the id, and later calls read that same stored value; the
     * preferences file name and key both come from decode.
     */
    private static String loadOrCreateInstallId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(decode("").intern(), Context.MODE_PRIVATE);
        String guidInPrefs = prefs.getString(decode("").intern(), null);
        if (guidInPrefs == null) {
            // replaceAll reads its first argument as a regular expression, so the decoded text
            // acts as a pattern for the characters removed from the UUID.
            guidInPrefs = UUID.randomUUID().toString().replaceAll(decode("").intern(), "");
            // commit writes synchronously, so the id is stored before this method returns.
            prefs.edit().putString(decode("").intern(), guidInPrefs).commit();
        }
        return guidInPrefs;
    }

    /**
     * Shared by decode and init, and only its parity is read.
     */
    private static int counter = 0;
    private static long key = 677489888744990521L;

    // Permutes the input with the key, then XORs every char after the first four
    // with one of those four and a position-scaled key; the first four are dropped.
    private static String decode(String string) {
        int step = 1;
        char[] chars = null;
        switch (++counter % 2 == step ? 18 : 78) {
            case 78:
                chars = string.toCharArray();
                break;
            default:
                chars = string.toCharArray();
        }
        char[] input = chars;
        char[] decoded = CharPermuter.permuteChars(key, input);
        switch (4 < decoded.length ? 51 : 19) {
            case 19:
                break;
            case 51:
            default :
                int index;
                 index = 4;
                while (index < decoded.length) {
                    switch (counter++ % 2) {
                        case 1:
                            decoded[index] = (char) (decoded[index] ^ decoded[index % 4] ^ ((index - 4) * key));
                            break;
                        default:
                            decoded[index] = (char) (decoded[index] ^ decoded[index % 4] ^ ((index - 4) * key));
                    }
                    index += step;
                }
        }
        
        return new String(decoded, 4, decoded.length - 4);
    }

    private void init(ContextWrapper context) {
        ContentResolver contentResolver = idSource.context.getContentResolver();
        char[] settingNameChars = new char[10];
        for (int index = 0; index < 10; ++index) {
            // Each name char is keyChars[index] XORed with index * key and a fixed mask, cut to 16
            // bits by the cast, for ten chars in all.
            settingNameChars[index] = (char) (ContextHolder.keyChars[index] ^ (index * ContextHolder.key) ^ 0x6c6e);
        }

        // Without a value in the secure settings, a stored random id is used for both fields.
        secureSetting = Settings.Secure.getString(contentResolver, new String(settingNameChars).intern());
        // A null setting maps to 105 or 26, depending on counter parity; case 26 breaks and 105
        // matches no case, so both reach the fallback below, while a value maps to 4 and returns
        // early.
        switch (secureSetting == null ? ++counter % 2 == 0 ? 105 : 26 : 4) {
            case 26:
                break;
            case 4:
                deviceId = decode("").intern() + secureSetting;
                return;
        }
        // Overwrites the null secure setting as well, so neither field is left null.
        secureSetting = loadOrCreateInstallId(context);
        deviceId = secureSetting;
    }
}
