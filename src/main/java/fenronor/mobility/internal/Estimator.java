/*
 * Abstract base for estimators that fit a sample array into a SampleRecord and expose
 * coefficients; lastIndex starts at -1.
 */
package fenronor.mobility.internal;

public abstract class Estimator {

    protected int lastIndex;
    
    public Estimator() {
        lastIndex = -1;
    }
    
    public abstract SampleRecord fit(double samples[], double a, double p);
    
    public abstract double[] getCoefficients();

    public abstract void compute();

}
