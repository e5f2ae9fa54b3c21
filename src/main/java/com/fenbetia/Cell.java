/*
 * An immutable pair of latitude and longitude. It is stored as given, with no range check or
 * normalisation.
 */
package com.fenbetia;

/** A position in degrees. */
public final class Cell {
    private final double lat;
    private final double lng;

    public Cell(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
