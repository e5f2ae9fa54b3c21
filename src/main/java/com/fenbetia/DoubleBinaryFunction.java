/*
 * A function that takes two doubles and returns one double.
 */
package com.fenbetia;

interface DoubleBinaryFunction {
    double apply(double x, double y);
}
