package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.api.common.Point;
import fenronor.pd.service.api.common.Polygon;
import fenronor.pd.service.api.poi.POI;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PoiJsonParser {
    public static List<POI> parsePois(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            final List<POI> pois = new ArrayList<>();
            final JSONObject root = new JSONObject(json);
            final JSONArray array = root.getJSONArray(decodeString('\ud278', 0, 9).intern());
            for (int i = 0; i < array.length(); ++i) {
                final long id = array.getJSONObject(i).getLong(decodeString('\u7077', 9, 2).intern());
                final String name = array.getJSONObject(i).getString(decodeString('\u427c', 11, 4).intern());
                final String type = array.getJSONObject(i).getString(decodeString('\0', 15, 4).intern());
                final String category = array.getJSONObject(i).getString(decodeString('\ua477', 19, 4).intern());
                final Point centroid = parsePoint(array.getJSONObject(i).getJSONObject(decodeString('\uc7e1', 23, 6).intern()));
                final Polygon boundary = parsePolygon(array.getJSONObject(i).getJSONArray(decodeString('\0', 29, 4).intern()));
                final int geofence = array.getJSONObject(i).getInt(decodeString('\u2633', 33, 8).intern());
                final int roofing = array.getJSONObject(i).getInt(decodeString('\0', 41, 7).intern());
                final String country = array.getJSONObject(i).getString(decodeString('\u3f4d', 48, 3).intern());
                final String continent = array.getJSONObject(i).getString(decodeString('\u8f3b', 51, 5).intern());
                pois.add(new POI(id, name, type, category, country, continent, boundary, centroid, roofing == 1, geofence));
            }
            return pois;
        } catch (JSONException exception) {
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.m, decodeString('\u00c2', 56, 20).intern());
            return Collections.emptyList();
        }
    }

    private static Point parsePoint(JSONObject object) throws JSONException {
        return new Point(object.getDouble(decodeString('\0', 76, 3).intern()), object.getDouble(decodeString('\u9469', 79, 4).intern()));
    }

    private static Polygon parsePolygon(JSONArray array) throws JSONException {
        final List<Point> points = new ArrayList<>();
        for (int i = 0; i < array.length(); ++i) {
            points.add(parsePoint(array.getJSONObject(i)));
        }
        return Polygon.Builder().addVerticesArray(points).close().build();
    }

    private static long xorKey = 393389051409919227L;

    private static String decodeString(char prefix, int offset, int length) {
        final char[] destination = new char[length];
        for (int i = 0; i < length; i++) {
            destination[i] = (char) ( xorKeys[offset + i] ^ prefix ^ i * xorKey );
        }
        return new String(destination);
    }

    private static char[] xorKeys = {
    };
}
