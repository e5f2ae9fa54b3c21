package fenronor.mobility.internal;

public interface Condition {
  /**
   * flags of the known conditions, combined as a bit mask.
   */
  long[] flags = {
      0x01,//maps to ActiveCondition
      0x02,//maps to ServiceStatusChecker
  };
  
  boolean isSatisfied();
}
