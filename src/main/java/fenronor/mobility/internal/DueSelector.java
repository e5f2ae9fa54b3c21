package fenronor.mobility.internal;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class DueSelector {
  private StringDecoder checks;
  private SystemTimeSource clock;
  
  public DueSelector(SystemTimeSource clock, StringDecoder checks) {
    this.clock = clock;
    this.checks = checks;
  }
  
  public final ArrayList selectDue(@NonNull HashSet<ScheduledJob> all) {
    //for each task and its conditions, run if due and update the last time run.
    long now = this.clock.now();
    ArrayList dueJobs = new ArrayList();
    for (ScheduledJob task:all) {
      long jobAge = now - task.lastRun;
      if (jobAge > task.interval //if job hasn't run for longer than its interval
          && isDue(jobAge,task.conditions)) {
        dueJobs.add(task);
      }
    }
    for (Iterator iterator = dueJobs.iterator(); iterator.hasNext(); ) {
      ScheduledJob job = (ScheduledJob) iterator.next();
      long timestamp = this.clock.now();
      job.execute();
      job.lastRun = timestamp;
    }
    return dueJobs;
  }
  
  /**
   * every condition whose age limit is not exceeded yet must be satisfied
   */
  private boolean isDue(long jobSnapshotAge, TreeMap<Long, Long> conditions) {
    if (conditions.isEmpty()) {
      return true;
    }
    for (Iterator<Map.Entry<Long, Long>> i = conditions.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry<Long, Long> condition = i.next();
      if(jobSnapshotAge > condition.getKey()) {
        continue;
      }
      List<Condition> toRun  = new ArrayList();
      long criteria = condition.getValue();
      long matchedFlags = 0x0;
      for (int k = 0; k < Condition.flags.length; k++) {
        StringDecoder.stateIndex = (StringDecoder.stateCounter + 101) % 128;
        if ((criteria & Condition.flags[k]) == 0x0) {
          continue;
        }
        matchedFlags |= Condition.flags[k];
        switch ((int)Condition.flags[k]) {
          case 1:
            if (this.checks.provider == null) {
              this.checks.provider = new ActiveCondition(this.checks.service);
            }
            toRun.add(this.checks.provider);
            break;
          case 2:
            StringDecoder.stateCounter = (StringDecoder.stateIndex + 5) % 128;
            if ( this.checks.enabledChecker == null) {
              this.checks.enabledChecker = new ServiceStatusChecker(this.checks.service);
            }
            toRun.add(this.checks.enabledChecker);
            break;
        }
      }
      // every flag in the criteria must be a known condition
      if (matchedFlags != criteria) {
        StringDecoder.stateCounter = (StringDecoder.stateIndex + 45) % 128;
        throw new IllegalStateException(StringDecoder.decode("").intern());
      }
      //if any of the checks fail - the job is not due
      boolean allPassed = true;
      for (Iterator<Condition> it=  toRun.iterator(); it.hasNext();) {
        if (!it.next().isSatisfied()) {
          allPassed = false;
          break;
        }
      }
      if (!allPassed) {
        return false;
      }
    }
    return true;
  }
}
