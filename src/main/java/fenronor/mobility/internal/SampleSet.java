/*
 * Holds a private copy of a sample array together with its count, scale and lower and upper
 * bounds.
 */
package fenronor.mobility.internal;

import java.util.Arrays;

final class SampleSet extends BaseModel {

    double[] values;
    int count;
    double scale;

    private double lowerBound;
    private double upperBound;
    private int initialized;
 
    public SampleSet() {
        values = null;
    }
    
    public SampleSet(double samples[], double scale, double lowerBound, double upperBound) {
        values = null;
        count = samples.length;
        // Copying means later changes to the caller's array do not affect values.
        values = Arrays.copyOf(samples, samples.length);
        this.scale = scale;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        // Only this constructor sets the flag to 1; the no-argument form leaves it at 0.
        initialized = 1;
    }

}
