/*
 * Turns a reverse-geocoding JSON response into a GeoAddress. parse guards against null and
 * malformed input, then parseAddress reads an origin object, an optional destination object and an
 * optional coordinates object, pulling the same seven address fields from origin and destination.
 * Every JSON key and the log text come from decodeString. Missing pieces fall back to empty
 * values: no origin gives an empty GeoAddress, a missing destination acts as an empty object, and
 * missing coordinates leave the location null.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.reversegeocoding.GeoAddress;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

public final class GeoAddressParser {

	private static char[] decodeChars = new char[0];
    private static long decodeKey = -4317643124935550282L;
    private static int decodeIndex = 0;
    private static int decodeState = 1;

    /**
     * Produces size chars from decodeChars starting at start, XORing each with decodeKey times its
     * position and with key; the long result is narrowed to char, so only its low 16 bits survive.
     */
    private static String decodeString(int start, int size, int key) {
        final char[] chars = new char[size];
        int index = 0;
        while (index < size) {
            decodeState = ((decodeIndex + 13) % 128);
            chars[index] = (char) (decodeChars[start + index] ^ (decodeKey * index) ^ key);
            index = (index + 1);
        }
        return new String(chars);
    }

	private static GeoAddress parseAddress(JSONObject json) {

		final JSONObject origin = json.optJSONObject(decodeString(38, 7, '\0').intern());
		if (origin != null) {

			JSONObject destination = json.optJSONObject(decodeString(45, 5, '\u9167').intern());
			if (destination == null) {
				// An empty object lets the destination fields below come back as empty strings
				// from optString without null checks.
				destination = new JSONObject();
			}

			final String origin_street = origin.optString(decodeString(50, 12, '\0').intern());
			final String origin_location = origin.optString(decodeString(62, 7, '\udd71').intern());
			final String origin_city = origin.optString(decodeString(69, 4, '\u43ff').intern());
			final String origin_zip = origin.optString(decodeString(73, 13, '\uc7a0').intern());
			final String origin_state = origin.optString(decodeString(86, 6, '\u86f6').intern());
			final String origin_country = origin.optString(decodeString(92, 12, '\uafda').intern());
            final String origin_country_short = origin.optString(decodeString(104, 8, '\0').intern());

			// Destination fields reuse the origin fields' start, size and key arguments, so both
			// objects are read with identical key names.
			final String destination_street = destination.optString(decodeString(50, 12, '\0').intern());
			final String destination_location = destination.optString(decodeString(62, 7, '\udd71').intern());
			final String destination_city = destination.optString(decodeString(69, 4, '\u43ff').intern());
			final String destination_zip = destination.optString(decodeString(73, 13, '\uc7a0').intern());
			final String destination_state = destination.optString(decodeString(86, 6, '\u86f6').intern());
			final String destination_country = destination.optString(decodeString(92, 12, '\uafda').intern());
            final String destination_country_short = destination.optString(decodeString(104, 8, '\0').intern());

			final JSONObject coordinates = json.optJSONObject(decodeString(112, 8, '\ua282').intern());
			Location origin_coordinates = null;
			// Without coordinates the GeoAddress gets a null Location; optDouble yields NaN for a
			// missing latitude or longitude.
			if (coordinates != null){
				decodeIndex = ((decodeState + 109) % 128);
				final double lat = coordinates.optDouble(decodeString(120, 8, '\u1fdf').intern());
				final double lon = coordinates.optDouble(decodeString(128, 9, '\uf6d2').intern());
				// The Location gets an empty provider name; only latitude and longitude are set on
				// it.
				origin_coordinates = new Location("");
				origin_coordinates.setLatitude(lat);
				origin_coordinates.setLongitude(lon);
			}

			return new GeoAddress(origin_street,
									   origin_location,
									   origin_city,	
									   origin_zip,
									   origin_state,
									   origin_country,
                                       origin_country_short,

									   destination_street,
									   destination_location,
									   destination_city,
									   destination_zip,
									   destination_state,
									   destination_country,
                                       destination_country_short,

									   origin_coordinates);
		}

		decodeIndex = ((decodeState + 119) % 128);
		return new GeoAddress();
	}

	/**
	 * Parses input string, expected to be a JSON object.
	 * 
	 * @param s
	 *            Input string.
	 * @return Parsed item, or an empty GeoAddress if the input is null or
	 *         not valid JSON.
	 */
	public static GeoAddress parse(String s) {
		if (s != null) {
			try {
				// A JSONException from the constructor is logged with the exception and falls
				// through to the empty result, so callers never receive null.
				return parseAddress(new JSONObject(s));
			} catch (JSONException e) {
				ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString(0, 38, '\u2e71').intern(), e);
			}
		} else {
			decodeState = ((decodeIndex + 117) % 128);
		}

		return new GeoAddress();
	}
}
