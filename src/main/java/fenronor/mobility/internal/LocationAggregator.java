/*
 * Reduces the stored primary or secondary locations to one latitude and longitude estimate,
 * returned as JSON tagged with the mean algorithm. The location count picks the method: none gives
 * null, one passes the point through, two averages, three takes the per-axis median, and four or
 * more take a trimmed mean with clipped tails. Latitudes and longitudes are sorted separately, so
 * an estimate may mix coordinates from different fixes. Each non-empty path logs its count and
 * result under the algorithm log type before returning.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.wifistationary.LocationsProvider;
import fenronor.pd.service.wifistationary.algorithms.Algorithm;

import android.location.Location;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public final class LocationAggregator {

    /**
     * Mixed into every decoded char, and only its low 16 bits survive the cast to char.
     */
    private static long block = 7941578847902774854L;
    /**
     * Divisor that sets how many values are clipped at each end, and lists of up to this size clip
     * exactly one per end.
     */
    private static int trimmed = 10;

    public static JSONObject buildPrimaryJson(LocationDatabase database) {
        return buildEstimateJson(database.getLocations(LocationsProvider.PRIMARY), Algorithm.MEAN_PRIMARY);
    }

    public static JSONObject buildSecondaryJson(LocationDatabase database) {
        return buildEstimateJson(database.getLocations(LocationsProvider.SECONDARY), Algorithm.MEAN_SECONDARY);
    }

    private static JSONObject buildEstimateJson(ArrayList locations, Algorithm algorithm) {
        // Without locations there is nothing to estimate, so null is returned instead of JSON.
        if (locations.isEmpty()) {
            return null;
        }

        if (locations.size() == 1) {
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ALGORITHM, decryptString("").intern(), algorithm, decryptString("").intern(), Integer.valueOf(locations.size()), Double.valueOf(((Location) locations.get(0)).getLatitude()), Double.valueOf(((Location) locations.get(0)).getLongitude()), algorithm);
            return LocationJsonUtil.toJson(((Location) locations.get(0)).getLatitude(), ((Location) locations.get(0)).getLongitude(), algorithm);
        }

        if (locations.size() == 2) {
            // With two fixes, each axis is combined through LocationJsonUtil.average.
            double latitude = LocationJsonUtil.average(((Location) locations.get(0)).getLatitude(),
                    ((Location) locations.get(1)).getLatitude());
            double longitude = LocationJsonUtil.average(((Location) locations.get(0)).getLongitude(),
                    ((Location) locations.get(1)).getLongitude());
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ALGORITHM, decryptString("").intern(), algorithm, decryptString("").intern(), Integer.valueOf(locations.size()), Double.valueOf(latitude), Double.valueOf(longitude), algorithm);
            return LocationJsonUtil.toJson(latitude, longitude, algorithm);
        }

        if (locations.size() == 3) {
            double[] latitudes = {((Location) locations.get(0)).getLatitude(), ((Location) locations.get(1)).getLatitude(), ((Location) locations.get(2)).getLatitude()};
            double[] longitudes = {((Location) locations.get(0)).getLongitude(), ((Location) locations.get(1)).getLongitude(), ((Location) locations.get(2)).getLongitude()};
            // With three values, index 1 after sorting is the median of each axis.
            Arrays.sort(latitudes);
            Arrays.sort(longitudes);
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ALGORITHM, decryptString("").intern(), algorithm, decryptString("").intern(), Integer.valueOf(locations.size()), Double.valueOf(latitudes[1]), Double.valueOf(longitudes[1]), algorithm);
            return LocationJsonUtil.toJson(latitudes[1], longitudes[1], algorithm);
        } else {
            double[] latitudes = new double[locations.size()];
            double[] longitudes = new double[locations.size()];

            for (int i = 0; i < locations.size(); i++) {
                latitudes[i] = ((Location) locations.get(i)).getLatitude();
                longitudes[i] = ((Location) locations.get(i)).getLongitude();
            }

            Arrays.sort(latitudes);
            Arrays.sort(longitudes);
            int low;
            int high;
            int off;

            // For four to ten values one is clipped per end: five values give low=1, high=3,
            // off=1.
            if (latitudes.length <= trimmed) {
                low = 1;
                high = latitudes.length - 2;
                off = 1;
            } else {
                // Above ten, a tenth per end is clipped, rounded down: 25 values give off=low=2
                // and high=22.
                off = latitudes.length / trimmed;
                low = latitudes.length / trimmed;
                high = latitudes.length - latitudes.length / trimmed - 1;
            }

            // Values outside [low, high] are replaced by the boundary values, each boundary weighted by off
            double latitudeSum = 0.0D + off * latitudes[low];
            double longitudeSum = off * longitudes[low] + 0.0D;
            latitudeSum = off * latitudes[high] + latitudeSum;
            longitudeSum = off * longitudes[high] + longitudeSum;

            // The sum holds off copies of each boundary plus every value from low to high; for
            // five values that is latitudes[1], latitudes[3] and latitudes[1] to latitudes[3],
            // five terms.
            for (int i = low; i <= high; i++) {
                latitudeSum += latitudes[i];
                longitudeSum += longitudes[i];
            }

            // Dividing by the full count is exact, because off + off + (high - low + 1) equals
            // that count in both branches: 2 + 2 + 21 = 25.
            double averageLatitude = latitudeSum / latitudes.length;
            double averageLongitude = longitudeSum / longitudes.length;
            // Also logs the clipping parameters off, low and high, so a trimmed result can be
            // traced back to its window.
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ALGORITHM, decryptString("").intern(), algorithm, decryptString("").intern(), Integer.valueOf(latitudes.length), Double.valueOf(averageLatitude), Double.valueOf(averageLongitude), algorithm, decryptString("").intern(), Integer.valueOf(off), decryptString("").intern(), Integer.valueOf(low), decryptString("").intern(), Integer.valueOf(high));
            return LocationJsonUtil.toJson(averageLatitude, averageLongitude, algorithm);
        }
    }

    // The first char is the key; every following char is XORed with its position times the key and the block value
    private static String decryptString(String s)
    {
        char[] chars = s.toCharArray();
        char key = chars[0];
        char[] result = new char[chars.length - 1];
        for (int j = 1; j < chars.length; j++)
        {
            // j * key is an int and block a long, so the XOR runs in long and the cast keeps only
            // the low 16 bits.
            result[j - 1] = (char) (chars[j] ^ j * key ^ block);
        }
        return new String(result);
    }
}
