package fenronor.mobility.internal;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class represents the statistics of a finite numeric sample.
 */
final class SampleStatistics
{
  /**
   * The list of values in the sample.
   */
  public double[] values = null;

  /**
   * If true, the values are sorted in place before the median is taken.
   */
  public boolean sortBeforeMedian = true;

  /**
   * The number of values in the sample.
   */
  public int count;

  /**
   * Creates an empty sample.
   */
  public SampleStatistics()
  { }

  /**
   * Builds the sample from a given list of values.
   * @param data A list of values.
   */
  public SampleStatistics(ArrayList<Double> data)
  {
    count = data.size();
    values = new double[count];
    for (int i = 0; i < count; i++)
    {
      values[i] = data.get(i);
    }
  }

  /**
   * Builds the sample from a copy of a given array of values.
   * @param data An array of values.
   */
  public SampleStatistics(double[] data)
  {
    values = Arrays.copyOf(data, data.length);
    count = data.length;
  }

  /**
   * Computes the mean of a sample.
   * @return The mean of the sample.
   */
  public final double mean()
  {
    double mu = 0.0;
    for (double v : values)
    { mu += v; }
    mu = mu / count;
    return mu;
  }

  /**
   * Computes the median of a sample.
   * @return The median of the sample.
   */
  public final double median()
  {
    if (sortBeforeMedian)
    { Arrays.sort(values); }

    return (values.length % 2 == 0) ? ((values[(values.length / 2) - 1] + values[(values.length / 2)]) / 2.0) :
      values[values.length / 2];
  }

  /**
   * Computes the root-mean-square (RMS) value of a sample.
   * @return the RMS value of the sample.
   */
  public final double rootMeanSquare()
  {
    double rms = 0.0;
    for (double v : values)
    { rms += (v * v); }
    rms = Math.sqrt(rms / count);
    return rms;
  }

  /**
   * Computes the variance of a sample.
   * @return The variance of the sample.
   */
  public final double variance()
  {
    double sigma = 0.0;
    double mu = mean();
    for (double v : values)
    { sigma += ((mu - v) * (mu - v)); }
    sigma = sigma / (count - 1.0);
    return sigma;
  }

  /**
   * Computes the median absolute deviation of a sample.
   * @return The median absolute deviation of the sample.
   */
  public final double medianAbsoluteDeviation()
  {
    double mad;
    double[] dev = Arrays.copyOf(values, values.length);
    double mu = median();

    for (int i = 0; i < dev.length; i++)
    { dev[i] = Math.abs(dev[i] - mu); }
    Arrays.sort(dev);

    mad = (dev.length % 2 == 0) ? ((dev[(dev.length / 2) - 1] + dev[(dev.length / 2)]) / 2.0) :
      dev[dev.length / 2];

    return mad;
  }
}
