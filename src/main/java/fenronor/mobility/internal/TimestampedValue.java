package fenronor.mobility.internal;

/**
 * Pairs a timestamp with a text label.
 */
public final class TimestampedValue
{
  public long timestamp;
  public String label;
}
