package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.activityclassification.IActivityClassification;
import fenronor.pd.service.activityclassification.LimitedQueue;
import fenronor.pd.service.activityclassification.SimpleSeriesClassifier;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Collects queued samples into time windows, extracts features from each
 * complete window and classifies it.
 */
public final class ActivityClassifierState
{
  private static int[] keyTable = {};
  private static int flowCounter = 0;
  public HashMap<Integer, IActivityClassification.Activity> activityById;
  public LimitedQueue<Double> magnitudeQueue;
  public LimitedQueue<Double> deviationQueue;
  public LimitedQueue<Double> varianceQueue;
  public LimitedQueue<Double> timestampQueue;
  public WeightedEstimator scaler;
  public SimpleSeriesClassifier seriesClassifier;
  public SignalStats featureBuilder;
  public LinkedList<Double> magnitudes;
  public LinkedList<Double> deviations;
  public LinkedList<Double> variances;
  public LinkedList<Double> timestamps;
  public int status;
  public double scale;
  public double lastScale;
  public boolean transitioning;
  public int activityId;
  public SampleRecord result = null;
  public IActivityClassification.Listener listener;
  public double lastValue;
  public double threshold;
  private boolean locked = false;
  public double[] previousValues;
  private int phase;
  private static int flowState = 1;

  private static String formatValues(double[] values)
  {
    String s = "";
    if (values != null)
    {
      for (int i = 0; i < values.length; i++)
      {
        int next = flowCounter + 23;
        flowState = next % 128;
        s = s + values[i] + decodeString(new int[] {}, 1).intern();
      }
    }
    return s;
  }

  /**
   * Moves the oldest queued sample of every series into the current window.
   */
  private void shiftWindow()
  {
    magnitudes.add(magnitudeQueue.poll());
    deviations.add(deviationQueue.poll());
    variances.add(varianceQueue.poll());
    timestamps.add(timestampQueue.poll());
  }

  private static String decodeString(int[] data, int length)
  {
    char[] block = new char[4];
    char[] decoded = new char[data.length << 1];
    int[] key = (int[]) keyTable.clone();
    for (int i = 0; i < data.length; i += 2)
    {
      int next = flowCounter + 89;
      flowState = next % 128;
      block[0] = (char) (data[i] >>> 16);
      block[1] = (char) data[i];
      block[2] = (char) (data[i + 1] >>> 16);
      block[3] = (char) data[i + 1];
      KeyScrambler.encryptBlock(block, key);
      decoded[i << 1] = block[0];
      decoded[(i << 1) + 1] = block[1];
      decoded[(i << 1) + 2] = block[2];
      decoded[(i << 1) + 3] = block[3];
    }
    return new String(decoded, 0, length);
  }

  public final void reset()
  {
    featureBuilder.clearBuffers();
    if (magnitudeQueue != null)
    {
      magnitudeQueue.clear();
      deviationQueue.clear();
      varianceQueue.clear();
      timestampQueue.clear();
      magnitudes.clear();
      deviations.clear();
      variances.clear();
      timestamps.clear();
      magnitudeQueue = null;
      deviationQueue = null;
      varianceQueue = null;
      timestampQueue = null;
      magnitudes = null;
      deviations = null;
      variances = null;
      timestamps = null;
    }
  }

  public final void classifyWindows()
  {
    while (timestampQueue.size() > 0)
    {
      int size = timestamps.size();

      if ((phase != 0) || (size == 0))
      {
        magnitudes.clear();
        deviations.clear();
        variances.clear();
        timestamps.clear();
        phase = 0;
        transitioning = false;
        shiftWindow();
      }

      double first = timestamps.getFirst();
      double last = timestamps.getLast();

      // Take samples while they lie within 8 s of the window start and at most 1 s after the previous one.
      boolean drained;
      while (true)
      {
        if (timestampQueue.size() <= 0)
        {
          drained = true;
          break;
        }

        double next = timestampQueue.peek();

        if (next - first > 8.0)
        {
          drained = false;
          break;
        }

        if ((next - last > 1.0) || (next - last <= 0.0))
        {
          drained = false;
          break;
        }

        shiftWindow();
        last = timestamps.getLast();
      }

      boolean complete;
      if (!drained)
      {
        // A window is usable with at least 160 samples spanning at least 7 s.
        if (timestamps.size() < 160)
        { complete = false; }
        else if (timestamps.getLast() - timestamps.getFirst() < 7.0)
        { complete = false; }
        else
        { complete = true; }

        if (complete)
        {
          transitioning = true;
          phase = 1;
        }
        else
        {
          transitioning = false;
          phase = -1;
        }
      }
      else
      {
        phase = 0;
        complete = false;
      }

      if (complete)
      {
        SignalStats stats = featureBuilder;

        stats.firstSeries = new double[magnitudes.size()];
        for (int i = 0; i < stats.firstSeries.length; i++)
        { stats.firstSeries[i] = magnitudes.get(i); }

        stats.secondSeries = new double[deviations.size()];
        for (int i = 0; i < stats.secondSeries.length; i++)
        { stats.secondSeries[i] = deviations.get(i); }

        stats.thirdSeries = new double[variances.size()];
        for (int i = 0; i < stats.thirdSeries.length; i++)
        { stats.thirdSeries[i] = variances.get(i); }

        stats.timeMillis = new double[timestamps.size()];
        for (int i = 0; i < stats.timeMillis.length; i++)
        { stats.timeMillis[i] = 1000.0 * timestamps.get(i); }

        stats.firstStats = new SampleStatistics(stats.firstSeries);
        stats.secondStats = new SampleStatistics(stats.secondSeries);
        stats.thirdStats = new SampleStatistics(stats.thirdSeries);
        stats.seriesLength = stats.firstSeries.length;

        stats.combinedSeries = SignalStats.computeMagnitudes(stats.firstSeries, stats.secondSeries, stats.thirdSeries);
        stats.combinedStats = new SampleStatistics(stats.combinedSeries);
        double median = stats.combinedStats.median();
        double[] centered = new double[stats.combinedSeries.length];
        for (int i = 0; i < stats.combinedSeries.length; i++)
        { centered[i] = stats.combinedSeries[i] - median; }

        SignalWindow window = stats.buffers;
        window.setData(stats.timeMillis, centered);
        window.reset();

        // Signs of the non-zero slopes of the filtered signal and where they start.
        List<Integer> slopeSigns = new LinkedList<>();
        List<Integer> slopeIndexes = new LinkedList<>();
        for (int i = 1; i < window.length; i++)
        {
          double delta = SignalWindow.samples[i] - SignalWindow.samples[i - 1];
          int sign;
          if (delta > 0.0)
          { sign = 1; }
          else if (delta < 0.0)
          { sign = -1; }
          else
          { sign = 0; }

          if (sign != 0)
          {
            slopeSigns.add(Integer.valueOf(sign));
            slopeIndexes.add(Integer.valueOf(i - 1));
          }
        }

        window.sortedIdx.add(Integer.valueOf(0));
        for (int i = 1; i < slopeSigns.size(); i++)
        {
          double change = slopeSigns.get(i).intValue() - slopeSigns.get(i - 1).intValue();
          if (change < 0.0)
          {
            window.leftBounds.add(slopeIndexes.get(i));
            window.sortedIdx.add(slopeIndexes.get(i));
          }
          else if (change > 0.0)
          {
            window.rightBounds.add(slopeIndexes.get(i));
            window.sortedIdx.add(slopeIndexes.get(i));
          }
        }

        if ((window.sortedIdx.size() > 1) && ((Integer) window.sortedIdx.get(0)).equals(window.sortedIdx.get(1)))
        { window.sortedIdx.remove(0); }

        if (((Integer) window.sortedIdx.get(window.sortedIdx.size() - 1)).intValue() != window.length - 1)
        { window.sortedIdx.add(Integer.valueOf(window.length - 1)); }

        window.computeExtremes(true, true);
        window.computeExtremes(false, true);
        window.computeExtremes(true, false);
        window.computeExtremes(false, false);
        window.leftThresholds = SignalWindow.pointwiseMax(window.forwardLeftMin, window.backwardLeftMin);
        window.rightThresholds = SignalWindow.pointwiseMin(window.forwardRightMin, window.backwardRightMin);
        window.computeDiffs();
        window.computeLeftDeltas();
        window.computeRightDeltas();

        SampleStatistics periodStats = new SampleStatistics(window.rightDiffs);
        SampleStatistics amplitudeStats = new SampleStatistics(window.leftSamples);
        SampleStatistics heightStats = new SampleStatistics(window.leftDiffs);
        SampleStatistics widthStats = new SampleStatistics(window.rightDeltas);

        window.buffer[0] = Math.sqrt(periodStats.variance());
        window.buffer[1] = amplitudeStats.mean();
        window.buffer[2] = amplitudeStats.median();
        window.buffer[3] = Math.sqrt(widthStats.variance());
        window.buffer[4] = SignalWindow.countAbove(window.leftDiffs, 2.0);
        window.buffer[5] = periodStats.median();
        window.buffer[6] = SignalWindow.countAbove(window.leftDiffs, 10.0);
        window.buffer[7] = SignalWindow.countAbove(window.leftDeltas, 0.1);
        window.buffer[8] = SignalWindow.countAbove(window.rightSamples, 0.1);
        window.buffer[9] = widthStats.median();
        if (heightStats.sortBeforeMedian)
        { Arrays.sort(heightStats.values); }
        window.buffer[10] = heightStats.values[heightStats.count - 1];
        window.buffer[11] = SignalWindow.countAbove(window.rightDiffs, 2.0);
        window.buffer[12] = SignalWindow.countAbove(window.rightDiffs, 10.0);

        double[] summary = window.buffer;
        stats.featureVector[0] = summary[0];
        stats.featureVector[1] = summary[1];
        stats.featureVector[2] = stats.firstStats.medianAbsoluteDeviation();
        stats.featureVector[3] = stats.secondStats.medianAbsoluteDeviation();
        stats.featureVector[4] = stats.thirdStats.median();
        stats.featureVector[5] = stats.computeCorrelation();
        stats.featureVector[6] = summary[2];
        stats.featureVector[7] = stats.thirdStats.medianAbsoluteDeviation();
        stats.featureVector[8] = stats.thirdStats.rootMeanSquare();
        stats.featureVector[9] = stats.secondStats.median();
        stats.featureVector[10] = summary[3];
        stats.featureVector[11] = summary[4];
        stats.featureVector[12] = summary[5];
        stats.featureVector[13] = stats.firstStats.median();
        stats.featureVector[14] = summary[6];

        double[] featureVector = stats.featureVector;
        double[] scaled = scaler.apply(featureVector);
        double start = timestamps.getFirst();
        double end = timestamps.getLast();
        result = seriesClassifier.fit(scaled, start, end);
        double[] scores = seriesClassifier.getCoefficients();
        ArrayList<Pair<IActivityClassification.Activity, Double>> changes = new ArrayList<>();
        result.primary = scores;

        // Report every score that moved by at least the threshold since it was last reported.
        for (int i = 0; i < 5; i++)
        {
          int next = flowState + 1;
          flowCounter = next % 128;
          if (Math.abs(previousValues[i] - scores[i]) >= threshold)
          {
            IActivityClassification.Activity activity = activityById.get(i);
            changes.add(new Pair<>(activity, Double.valueOf(scores[i])));
            previousValues[i] = scores[i];
          }
        }

        if (changes.size() > 0)
        {
          int next = flowCounter + 35;
          flowState = next % 128;
          listener.onActivitiesChanged(changes);
        }

        activityId = result.index;
        String range = (long) (1000.0 * start) + decodeString(new int[] {}, 3).intern() + (long) (1000.0 * end);
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ACTIVITY_CLASSIFICATION, decodeString(new int[] {}, 24).intern(), range);
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ACTIVITY_CLASSIFICATION, decodeString(new int[] {}, 9).intern(), formatValues(featureVector));
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ACTIVITY_CLASSIFICATION, decodeString(new int[] {}, 20).intern(), result.serializePrimary());
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ACTIVITY_CLASSIFICATION, decodeString(new int[] {}, 19).intern(), result.serializeSecondary());
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ACTIVITY_CLASSIFICATION, decodeString(new int[] {}, 17).intern(), activityById.get(Integer.valueOf(result.index)));
      }
    }
  }
}
