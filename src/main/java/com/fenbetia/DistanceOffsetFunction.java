/*
 * Adapts Projection.distance to DoubleBinaryFunction, adding a constant 2 to each result.
 */
package com.fenbetia;

class DistanceOffsetFunction implements DoubleBinaryFunction {
    final Projection             owner;

    DistanceOffsetFunction(Projection owner) {
        this.owner = owner;
    }

    @Override
    public double apply(double x, double y) {
        return Projection.distance(x, y) + 2.;
    }
}
