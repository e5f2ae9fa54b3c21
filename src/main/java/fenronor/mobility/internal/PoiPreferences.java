package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.api.poi.POI;

import android.content.Context;
import android.content.SharedPreferences;

public final class PoiPreferences {
    public PoiPreferences(final MobilityService service) {
        this.prefs =
                service.getSharedPreferences(decodeString("", new int[]{
                },false).intern(), Context.MODE_PRIVATE);
        this.poi = (POI) SerialUtil.deserialize(prefs.getString(decodeString("", new int[]{
        },true).intern(), null));
        this.accuracy = prefs.getFloat(decodeString("", new int[]{
        },true).intern(), 0);
    }

    private static String decodeString(final String encoded, final int[] keys, final boolean rotate) {
        try {
            final byte[] alignment = encoded.getBytes("");
            final int offset = keys[0];
            final int increment = keys[1];
            final int rotation = keys[2];
            final int gain = keys[3];
            final char[] original = keyChars;
            final char[] source = new char[increment];
            System.arraycopy(original, offset, source, 0, increment);
            char[] decoded = source;
            if (alignment != null) {
                final char[] destination = new char[increment];
                char previous = 0;
                for (int i = 0; i < increment; ++i) {
                    if (alignment[i] == 1) {
                        destination[i] = (char) ((1 + (source[i] << 1)) - previous);
                    } else {
                        destination[i] = (char) ((source[i] << 1) - previous);
                    }
                    previous = destination[i];
                }
                decoded = destination;
            }
            if (gain > 0) {
                final char[] destination = new char[increment];
                System.arraycopy(decoded, 0, destination, 0, increment);
                System.arraycopy(destination, 0, decoded, increment - gain, gain);
                System.arraycopy(destination, gain, decoded, 0, increment - gain);
            }
            if (rotate) {
                final char[] destination = new char[increment];
                for (int i = 0; i < increment; ++i) {
                    destination[i] = decoded[increment - i - 1];
                }
                decoded = destination;
            }
            if (rotation > 0) {
                for (int i = 0; i < increment; ++i) {
                    decoded[i] -= keys[2];
                }
            }
            return new String(decoded);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the original throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static char[] keyChars = {
    };

    final void save() {
        if (poi == null) {
            prefs.edit().putString(decodeString("", new int[]{
            },true).intern(), null).commit();
        } else {
            prefs.edit().putString(decodeString("", new int[]{
            },true).intern(), SerialUtil.serialize(poi)).commit();
            prefs.edit().putFloat(decodeString("", new int[]{
            },true).intern(), accuracy).commit();
        }
    }

    POI poi = null;
    float accuracy = 0;
    private SharedPreferences prefs;
}
