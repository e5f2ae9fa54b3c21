package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.wifistationary.algorithms.Algorithm;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocationReporter {

    private static char base = '\u0005';
    private static char[] table = {};
    private ArrayList algorithms;
    public LocationDatabase helper;

    public LocationReporter(MobilityService service)
    {
        helper = new LocationDatabase(service);
        algorithms = new ArrayList();
    }

    // Decodes character pairs through a square substitution table of side "base".
    public static String decode(int length, String s, byte shift)
    {
        char[] input = s.toCharArray();
        char[] square = table;
        char size = base;
        char[] output = new char[length];
        if (length % 2 != 0)
        {
            length--;
            output[length] = (char) (input[length] - shift);
        }
        if (length > 1)
        {
            for (int j = 0; j < length; j += 2)
            {
                char first = input[j];
                char second = input[j + 1];
                if (first == second)
                {
                    output[j] = (char) (first - shift);
                    output[j + 1] = (char) (second - shift);
                    continue;
                }
                int firstRow = first / size;
                int firstColumn = first % size;
                int secondRow = second / size;
                int secondColumn = second % size;
                if (firstColumn != secondColumn)
                {
                    if (firstRow == secondRow)
                    {
                        // Same row: step one column back
                        int firstShifted = (firstColumn + size - 1) % size;
                        int secondShifted = (secondColumn + size - 1) % size;
                        output[j] = square[firstShifted + firstRow * size];
                        output[j + 1] = square[secondShifted + secondRow * size];
                    } else
                    {
                        // Different row and column: swap the columns
                        output[j] = square[firstRow * size + secondColumn];
                        output[j + 1] = square[firstColumn + secondRow * size];
                    }
                } else
                {
                    // Same column: step one row back
                    int firstShifted = (firstRow + size - 1) % size;
                    int secondShifted = (secondRow + size - 1) % size;
                    output[j] = square[firstShifted * size + firstColumn];
                    output[j + 1] = square[secondShifted * size + secondColumn];
                }
            }
        }
        return new String(output);
    }

    public final void resetDatabase()
    {
        LocationDatabase locationDatabase = helper;
        SQLiteDatabase sqliteDatabase = locationDatabase.getWritableDatabase();
        sqliteDatabase.execSQL(locationDatabase.dropSql);
        locationDatabase.onCreate(sqliteDatabase);
    }

    public final void setAlgorithms(String config)
    {
        algorithms.clear();
        try
        {
            JSONArray array = new JSONObject(config)
                    .getJSONArray(decode(9, "", (byte) 99).intern());
            for (int i = 0; i < array.length(); i++)
            {
                int value = array.getInt(i);
                algorithms.add(Algorithm.fromValue(value));
            }
        }
        catch (JSONException e)
        {
            // A malformed configuration keeps whatever was read so far
        }
    }

    public final JSONArray buildLocationsJson()
    {
        JSONArray jsonarray = new JSONArray();
        if(algorithms.contains(Algorithm.MEDIAN_PRIMARY))
            jsonarray.put(MedianLocator.buildFirstJson(helper));
        if(algorithms.contains(Algorithm.MEDIAN_SECONDARY))
            jsonarray.put(MedianLocator.buildSecondJson(helper));
        if(algorithms.contains(Algorithm.MEAN_PRIMARY))
            jsonarray.put(LocationAggregator.buildPrimaryJson(helper));
        if(algorithms.contains(Algorithm.MEAN_SECONDARY))
            jsonarray.put(LocationAggregator.buildSecondaryJson(helper));
        return jsonarray;
    }
}
