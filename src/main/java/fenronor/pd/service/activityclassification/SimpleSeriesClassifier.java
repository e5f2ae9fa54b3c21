package fenronor.pd.service.activityclassification;

import fenronor.mobility.internal.Estimator;
import fenronor.mobility.internal.SampleRecord;

/**
 * Classifies a series of windows: the class probabilities of a window are averaged with the scores of the previous
 * window when it directly follows it (at most 1 s apart), and the class is the one with the highest score.
 */
public class SimpleSeriesClassifier extends Estimator {

  private static final double MAX_GAP_SEC = 1.0;
  private static final double SMOOTHING = 0.5;

  private double[] probabilities;
  private double[] scores;
  private double lastEndSec;
  private boolean continued;

  /**
   * @return the class (-1 when the probabilities are invalid) and, as secondary values, the window's probabilities.
   */
  @Override
  public SampleRecord fit(double[] classProbabilities, double windowStartSec, double windowEndSec) {
    probabilities = classProbabilities.clone();
    continued = lastIndex != -1 && windowStartSec - lastEndSec <= MAX_GAP_SEC;
    lastEndSec = windowEndSec;
    compute();
    return new SampleRecord(lastIndex, null, probabilities);
  }

  @Override
  public double[] getCoefficients() {
    return scores;
  }

  @Override
  public void compute() {
    // WeightedEstimator marks invalid input with -1 probabilities
    if (probabilities[0] < 0.0) {
      scores = probabilities.clone();
      lastIndex = -1;
      return;
    }
    if (!continued) {
      scores = probabilities.clone();
    } else {
      for (int i = 0; i < scores.length; i++) {
        scores[i] = (1.0 - SMOOTHING) * scores[i] + SMOOTHING * probabilities[i];
      }
    }
    int best = 0;
    for (int i = 1; i < scores.length; i++) {
      if (scores[i] > scores[best]) {
        best = i;
      }
    }
    lastIndex = best;
  }
}
