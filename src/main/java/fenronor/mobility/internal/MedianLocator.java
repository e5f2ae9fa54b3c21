/*
 * Reduces stored primary or secondary locations to a per-axis median, returned as JSON tagged with
 * the median algorithm. Latitudes and longitudes are sorted independently, then an odd count takes
 * the middle value and an even count combines the two middle values through
 * LocationJsonUtil.average. Only results from two or more locations are logged, with their strings
 * decoded through StringCipher using the four key fields.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.wifistationary.LocationsProvider;
import fenronor.pd.service.wifistationary.algorithms.Algorithm;

import android.location.Location;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public final class MedianLocator {

    /**
     * The four chars are passed to StringCipher.decipherBlock in the order keyB, keyC, keyD, keyA.
     */
    private static char keyA = '\u1687';
    private static char keyB = '\u6dfe';
    private static char keyC = '\u981c';
    private static char keyD = '\u9604';

    public MedianLocator()
    {
    }

    // Deciphers two chars at a time; the first decoded char holds the text length
    private static String decryptString(String s)
    {
        char[] chars = s.toCharArray();
        char[] decoded = new char[chars.length];
        char[] pair = new char[2];
        // Each pass reads chars[i + 1], so the input length must be even.
        for (int i = 0; i < chars.length; i += 2)
        {
            pair[0] = chars[i];
            pair[1] = chars[i + 1];
            StringCipher.decipherBlock(pair, keyB, keyC, keyD, keyA);
            decoded[i] = pair[0];
            decoded[i + 1] = pair[1];
        }

        // Skips the length char and keeps decoded[0] chars after it, so that value must not exceed
        // the decoded length minus one.
        return new String(decoded, 1, decoded[0]);
    }

    public static JSONObject buildFirstJson(LocationDatabase database) {
        return buildEstimateJson(database.getLocations(LocationsProvider.PRIMARY), Algorithm.MEDIAN_PRIMARY);
    }

    public static JSONObject buildSecondJson(LocationDatabase database) {
        return buildEstimateJson(database.getLocations(LocationsProvider.SECONDARY), Algorithm.MEDIAN_SECONDARY);
    }

    private static JSONObject buildEstimateJson(ArrayList locations, Algorithm algorithm) {
        if (locations.isEmpty()) {
            return null;
        }

        if (locations.size() == 1) {
            // A single fix is returned as is, without a log entry.
            return LocationJsonUtil.toJson(((Location) locations.get(0)).getLatitude(), ((Location) locations.get(0)).getLongitude(), algorithm);
        }

        double[] latitudes = new double[locations.size()];
        double[] longitudes = new double[locations.size()];

        for (int i = 0; i < locations.size(); i++) {
            latitudes[i] = ((Location) locations.get(i)).getLatitude();
            longitudes[i] = ((Location) locations.get(i)).getLongitude();
        }

        Arrays.sort(latitudes);
        Arrays.sort(longitudes);

        // Four values give mid=2 and combine indices 1 and 2, while five give mid=2 and take the
        // middle value.
        int mid = latitudes.length / 2;
        JSONObject jsonObject = (latitudes.length % 2 == 0) ? LocationJsonUtil.toJson(LocationJsonUtil.average(latitudes[mid - 1], latitudes[mid]), LocationJsonUtil.average(longitudes[mid - 1], longitudes[mid]), algorithm) : LocationJsonUtil.toJson(latitudes[mid], longitudes[mid], algorithm);
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ALGORITHM, decryptString("").intern(), algorithm, decryptString("").intern(), Integer.valueOf(latitudes.length), jsonObject);
        return jsonObject;
    }
}
