/*
 * Total order over CacheItem locations in which null sorts before any item and the first differing
 * key decides. Latitude and longitude use an approximate comparison. For floor, signal and
 * accuracy, an item that has the value sorts after one that lacks it. Integer keys return their
 * raw difference, so results are not limited to -1, 0 and 1.
 */
package com.fenbetia;

import java.util.Comparator;

/**
 * A comparator for cached cell locations.  Items are compared by
 * latitude, longitude, floor, cell identifiers, signal, accuracy and
 * flags; coordinates closer than 1e-6 count as equal.
 *
 **/

class CellLocationComparator implements Comparator<CacheItem> {
    private CellLocationComparator() {
    }

    /**
     * Differences below 1e-6 count as equal, which is not transitive: 0 and 0.7e-6 compare equal,
     * and so do 0.7e-6 and 1.4e-6, yet 0 and 1.4e-6 do not.
     */
    private static int approxCompare(double first, double second) {
        return Math.abs(first - second) < 1.e-6 ? 0 : Double.compare(first, second);
    }

    public int compareLocations(CacheItem first, CacheItem second) {
        // The initial 1 is kept when first is non-null and second is null, so a null item sorts
        // first.
        int result = 1;
        if (first == second) {
            result = 0;
        } else if (first == null) {
            result = -1;
        } else if (second != null) {
            int l, i;
            double d, e;

            d = first.getLatitude();
            e = second.getLatitude();
            if((l = approxCompare(d, e)) != 0) {
                result = l;
            } else if ((l = approxCompare(d = first.getLongitude(), e = second.getLongitude())) != 0) {
                result = l;
            } else if (first.hasFloor() != second.hasFloor()) {
                // Having a floor ranks higher; floor values are compared only when both items have
                // one.
                return first.hasFloor() ? 1 : -1;
            } else if (first.hasFloor() && (i = first.getFloor() - second.getFloor()) != 0){
                result = i;
            } else if ((i = first.getMcc() - second.getMcc()) != 0) {
                result = i;
            } else if ((i = first.getMnc() - second.getMnc()) != 0) {
                result = i;
            } else if ((i = first.getLac() - second.getLac()) != 0) {
                result = i;
            } else if ((i = first.getCid() - second.getCid()) != 0) {
                result = i;
            } else if (first.hasSignal() != second.hasSignal()) {
                // For signal, only its presence is compared, never its value.
                return first.hasSignal() ? 1 : -1;
            } else if (first.hasAccuracy() != second.hasAccuracy()) {
                return first.hasAccuracy() ? 1 : -1;
            } else if (first.hasAccuracy() && (i = Float.compare(first.getAccuracy(), second.getAccuracy())) != 0) {
                result = i;
            } else {
                // Flags are the final tiebreak; equal flags give 0.
                result = first.getFlags() - second.getFlags();
            }
        }
        return result;
    }

    @Override
    public int compare(CacheItem s, CacheItem t) {
        return compareLocations(s, t);
    }
}
