package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.api.common.Point;
import fenronor.pd.service.reversegeocoding.GeoAddress;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the two learned places (slot 0: home, slot 1: office), the place state and the place flags in the
 * shared preferences.
 */
public final class PlacePreferences {

    private static PlacePreferences instance = null;

    public SharedPreferences prefs;
    public boolean locked;
    private GeoAddress primaryAddress = new GeoAddress();
    private GeoAddress secondaryAddress = new GeoAddress();

    private PlacePreferences(MobilityService service) {
        this.prefs = service.getSharedPreferences(decodeString('\0', 0, 14).intern(), Context.MODE_PRIVATE);
    }

    public static PlacePreferences getInstance(MobilityService service) {
        if (instance == null) {
            instance = new PlacePreferences(service);
        }
        return instance;
    }

    /** The place state: one of PlaceTracker's three labels, initially the default one. */
    public String getPlaceState() {
        return prefs.getString(decodeString('\0', 68, 11).intern(), PlaceTracker.decodeString('\u96a3', 49, 20).intern());
    }

    public void setPlaceState(String value) {
        prefs.edit().putString(decodeString('\0', 68, 11).intern(), value).commit();
    }

    /** Wi-Fi ids of slot 1. */
    public Set<String> getSecondaryWifiIds() {
        return new HashSet<>(prefs.getStringSet(decodeString('\0', 79, 11).intern(), new HashSet<String>()));
    }

    public void setSecondaryWifiIds(Set<String> ids) {
        prefs.edit().putStringSet(decodeString('\0', 79, 11).intern(), new HashSet<>(ids)).commit();
    }

    /** Wi-Fi ids of slot 0. */
    public Set<String> getPrimaryWifiIds() {
        return new HashSet<>(prefs.getStringSet(decodeString('\0', 90, 11).intern(), new HashSet<String>()));
    }

    public void setPrimaryWifiIds(Set<String> ids) {
        prefs.edit().putStringSet(decodeString('\0', 90, 11).intern(), new HashSet<>(ids)).commit();
    }

    /** Position of slot 0. */
    public Point getPrimaryPoint() {
        return readPoint(decodeString('\0', 101, 11).intern());
    }

    public void setPrimaryPoint(Point point) {
        writePoint(decodeString('\0', 101, 11).intern(), point);
    }

    /** Position of slot 1. */
    public Point getSecondaryPoint() {
        return readPoint(decodeString('\0', 159, 11).intern());
    }

    public void setSecondaryPoint(Point point) {
        writePoint(decodeString('\0', 159, 11).intern(), point);
    }

    /** Address of slot 0. */
    public GeoAddress getPrimaryAddress() {
        return primaryAddress;
    }

    /** Address of slot 1. */
    public GeoAddress getSecondaryAddress() {
        return secondaryAddress;
    }

    /** Slot 0 entered by Wi-Fi. */
    public void setPrimaryEnteredByWifi(boolean value) {
        putFlag(decodeString('\0', 170, 13).intern(), value);
    }

    /** Refresh of the places requested. */
    public void setRefreshRequested(boolean value) {
        putFlag(decodeString('\u61c9', 126, 33).intern(), value);
    }

    /** Slot 1 entered by Wi-Fi. */
    public void setSecondaryEnteredByWifi(boolean value) {
        putFlag(decodeString('\0', 183, 13).intern(), value);
    }

    /** Slot 0 entered by location. */
    public void setPrimaryEnteredByLocation(boolean value) {
        putFlag(decodeString('\u78b6', 14, 26).intern(), value);
    }

    /** Slot 1 entered by location. */
    public void setSecondaryEnteredByLocation(boolean value) {
        putFlag(decodeString('\u98e1', 40, 28).intern(), value);
    }

    /** Time of the last weekly prune of the place counts. */
    public void setLastPruneTime(long time) {
        prefs.edit().putLong(decodeString('\ua150', 196, 18).intern(), time).commit();
    }

    private void putFlag(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    private Point readPoint(String key) {
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return new Point();
        }
        String[] parts = stored.split(" ");
        return new Point(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
    }

    private void writePoint(String key, Point point) {
        prefs.edit().putString(key, point.toString()).commit();
    }

    private static char[] keyChars = {};
    private static long xorKey = 4362205749912336713L;

    static String decodeString(char mask, int offset, int length) {
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            chars[index] = (char) (keyChars[offset + index] ^ (index * xorKey) ^ mask);
        }
        return new String(chars);
    }
}
