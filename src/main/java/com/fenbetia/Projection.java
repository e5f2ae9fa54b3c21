package com.fenbetia;

final class Projection {
    /** Length of a planar offset. */
    static double distance(double x, double y) {
        return Math.hypot(x, y);
    }
}
