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

    private static int approxCompare(double ield, double ther) {
        return Math.abs(ield - ther) < 1.e-6 ? 0 : Double.compare(ield, ther);
    }

    public int compareLocations(CacheItem ield, CacheItem ther) {
        int result = 1;
        if (ield == ther) {
            result = 0;
        } else if (ield == null) {
            result = -1;
        } else if (ther != null) {
            int l, i;
            double d, e;

            d = ield.getLatitude();
            e = ther.getLatitude();
            if((l = approxCompare(d, e)) != 0) {
                result = l;
            } else if ((l = approxCompare(d = ield.getLongitude(), e = ther.getLongitude())) != 0) {
                result = l;
            } else if (ield.hasFloor() != ther.hasFloor()) {
                return ield.hasFloor() ? 1 : -1;
            } else if (ield.hasFloor() && (i = ield.getFloor() - ther.getFloor()) != 0){
                result = i;
            } else if ((i = ield.getMcc() - ther.getMcc()) != 0) {
                result = i;
            } else if ((i = ield.getMnc() - ther.getMnc()) != 0) {
                result = i;
            } else if ((i = ield.getLac() - ther.getLac()) != 0) {
                result = i;
            } else if ((i = ield.getCid() - ther.getCid()) != 0) {
                result = i;
            } else if (ield.hasSignal() != ther.hasSignal()) {
                return ield.hasSignal() ? 1 : -1;
            } else if (ield.hasAccuracy() != ther.hasAccuracy()) {
                return ield.hasAccuracy() ? 1 : -1;
            } else if (ield.hasAccuracy() && (i = Float.compare(ield.getAccuracy(), ther.getAccuracy())) != 0) {
                result = i;
            } else {
                result = ield.getFlags() - ther.getFlags();
            }
        }
        return result;
    }

    @Override
    public int compare(CacheItem s, CacheItem t) {
        return compareLocations(s, t);
    }
}
