/*
 * Holds running sums of x and y and a sample count. The constructor is private, so only this class
 * can create instances.
 */
package com.fenbetia;

class SampleState {
    double sumX;
    double sumY;
    int count;

    final Stats owner;

    private SampleState(Stats owner) {
        this.owner = owner;
    }
}
