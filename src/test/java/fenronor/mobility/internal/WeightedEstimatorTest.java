package fenronor.mobility.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WeightedEstimatorTest {

    @Test
    public void returnsOneMixingCoefficientPerClassSummingToOne() {
        WeightedEstimator estimator = new WeightedEstimator();
        estimator.setLevel(15);

        double[] coefficients = estimator.apply(new double[15]);

        assertEquals(5, coefficients.length);
        double sum = 0.0;
        for (double coefficient : coefficients) {
            assertTrue(coefficient >= 0.0 && coefficient <= 1.0);
            sum += coefficient;
        }
        assertEquals(1.0, sum, 1e-6);
    }
}
