/*
 * Turns a latitude/longitude point into one address string with the Android Geocoder, asking for
 * only the top match. The loop runs again only while the geocoder has produced no result list,
 * which happens on an I/O error or a null return, for at most ten attempts. A found match is
 * rendered by passing its first address line and its locality to a format string that comes from
 * the private decode helper. A null result means no match was found, the attempts ran out or the
 * coordinates were rejected.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.api.common.Point;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class AddressLookup {
    /**
     * Advanced on every decode call; only its parity is read, to choose between switch branches.
     */
    private static int counter = 0;
    /**
     * Seed for the char permutation and for the position-scaled XOR in decode.
     */
    private static long key = 3894136723104621301L;

    public static String reverseGeocode(MobilityService mobilityService, Point point) {
        // The default locale makes the returned address text follow the device's language.
        Geocoder geocoder = new Geocoder(mobilityService, Locale.getDefault());
        List<Address> addresses = null;
        int numTries = 0;
        String address = null;
        // Retries while the geocoder yields no result list, up to ten times.
        while (addresses == null) {
            // An address is only set when the result list is non-null, which also ends the loop,
            // so reaching this cap returns null.
            if (numTries >= 10) {
                return address;
            }
            try {
                // A maximum of 1 asks only for the best match, so index 0 is the only entry read
                // below.
                addresses = geocoder.getFromLocation(point.getLat(), point.getLon(), 1);
                // A non-null but empty list still ends the loop, and address stays null.
                if (addresses != null && addresses.size() > 0) {
                    String format = decode("").intern();
                    Object[] formatArgs = new Object[2];
                    String addressLine;
                    // getMaxAddressLineIndex is -1 when the match has no lines, so an empty string
                    // is used instead.
                    if (addresses.get(0).getMaxAddressLineIndex() >= 0) {
                        addressLine = addresses.get(0).getAddressLine(0);
                    } else {
                        addressLine = "";
                    }
                    formatArgs[0] = addressLine;
                    String locality;
                    if (addresses.get(0).getLocality() != null) {
                        locality = addresses.get(0).getLocality();
                    } else {
                        locality = "";
                    }
                    formatArgs[1] = locality;
                    address = String.format(format, formatArgs);
                }
            } catch (IOException e) {
                // Keeps addresses null so the loop tries again on the next pass.
                addresses = null;
            } catch (IllegalArgumentException e) {
                // The Geocoder throws this for a latitude outside -90..90 or a longitude outside
                // -180..180, so retrying cannot help and null is returned.
                return address;
            }
            numTries++;
        }
        return address;
    }

    // Permutes the input with the key, then XORs every char after the first four
    // with one of those four and a position-scaled key; the first four are dropped.
    private static String decode(String string) {
        int step = 1;
        char[] chars = null;
        switch (++counter % 2 == step ? 89 : 73) {
            case 73:
                chars = string.toCharArray();
                break;
            default:
                chars = string.toCharArray();
        }
        char[] input = chars;
        char[] decoded = CharPermuter.permuteChars(key, input);
        switch (4 < decoded.length ? 83 : 38) {
            case 38:
                break;
            case 83:
            default :
                int index;
                 index = 4;
                while (index < decoded.length) {
                    switch (counter++ % 2) {
                        case 0:
                            // Example: at index 6 the char is XORed with decoded[2] and with 2 *
                            // key, and the char cast keeps only the low 16 bits.
                            decoded[index] = (char) (decoded[index] ^ decoded[index % 4] ^ ((index - 4) * key));
                            break;
                        default:
                            decoded[index] = (char) (decoded[index] ^ decoded[index % 4] ^ ((index - 4) * key));
                    }
                    index += step;
                }
        }
        
        // The first four chars serve only as XOR masks and are left out of the result.
        return new String(decoded, 4, decoded.length - 4);
    }
}
