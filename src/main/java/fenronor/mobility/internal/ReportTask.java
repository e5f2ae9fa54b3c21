package fenronor.mobility.internal;

import java.util.TreeMap;

/**
 * scheduled job that calls its listener when it runs.
 */
public final class ReportTask extends ScheduledJob {
  //callback - what to do when task triggered
  private JobScheduler.Listener callback;

  protected ReportTask(String id, long runEvery, long nextRunIn, TreeMap<Long, Long> runIfAny, boolean survivesReboot, boolean ofc, JobScheduler.Listener callback) {
    super(id, runEvery, nextRunIn,survivesReboot,ofc, runIfAny);
    this.callback = callback;
  }

  @Override
  public final void execute() {
    this.callback.onExpired(this.plannedTime);
  }
}
