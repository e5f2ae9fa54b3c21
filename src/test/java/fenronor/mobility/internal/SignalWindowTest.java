package fenronor.mobility.internal;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class SignalWindowTest {

    /** Piecewise-linear signal through the given (index, value) turning points. */
    private static double[] signal(int[] at, double[] values) {
        double[] samples = new double[at[at.length - 1] + 1];
        for (int p = 1; p < at.length; p++) {
            for (int i = at[p - 1]; i <= at[p]; i++) {
                samples[i] = values[p - 1] + (values[p] - values[p - 1]) * (i - at[p - 1]) / (at[p] - at[p - 1]);
            }
        }
        return samples;
    }

    @Test
    public void findsTheLowestSampleBeforeEachPeakWhateverTheIndexBoxes() {
        SignalWindow window = new SignalWindow();
        double[] samples = signal(new int[] {0, 150, 200, 230, 259}, new double[] {0, 10, 2, 6, 0});
        window.setData(new double[samples.length], samples);
        window.reset();
        for (int index : new int[] {0, 150, 200, 230, 259}) {
            window.sortedIdx.add(Integer.valueOf(index));
        }
        window.leftBounds.add(Integer.valueOf(150));
        window.leftBounds.add(Integer.valueOf(230));
        window.rightBounds.add(Integer.valueOf(200));

        window.computeExtremes(true, true);

        assertEquals(Arrays.asList(0, 200), window.forwardLeftMin);
    }
}
