package com.fenbetia;

final class MathUtil {
    private MathUtil() {}

    /** The number of bits a value needs (180 takes 8, 360 takes 9). */
    static int bitLength(int value) {
        return 32 - Integer.numberOfLeadingZeros(value);
    }

    static double clamp(double value, double lo, double hi) {
        return Math.max(lo, Math.min(hi, value));
    }

    static double clamp(double value, double[] range) {
        return clamp(value, range[0], range[1]);
    }
}
