package fenronor.mobility.internal;

import java.util.TreeMap;

/**
 * A job run by the JobScheduler when its interval has passed and its conditions hold.
 */
public abstract class ScheduledJob {
  private final String id;
  //time of the last run, persisted under the id
  public long lastRun;
  long interval;
  long plannedTime;
  boolean survivesReboot;
  boolean startImmediately;
  //age limit (ms) -> bitmask of Condition.flags that must hold while the job is younger
  TreeMap<Long, Long> conditions;

  protected ScheduledJob(String id, long runEvery, long nextRunIn, boolean survivesReboot, boolean ofc, TreeMap<Long, Long> runIfAny) {
    this.id = id;
    this.interval = runEvery;
    this.plannedTime = nextRunIn;
    this.survivesReboot = survivesReboot;
    this.startImmediately = ofc;
    this.conditions = runIfAny;
  }

  public abstract void execute();

  @Override
  public String toString() {
    return id;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ScheduledJob && id.equals(((ScheduledJob) o).id);
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }
}
