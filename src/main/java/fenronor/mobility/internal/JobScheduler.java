package fenronor.mobility.internal;

import fenronor.pd.service.MobilityCallback;
import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;

import android.text.TextUtils;

import java.util.ArrayList;

public final class JobScheduler {
  private static byte[] textTable = {};
  private static int lengthBias = 22;
  private static int charBase = -157349017;
  private static int indexBase = -1948126521;
  private static int decodeStateA = 0;
  private static int decodeStateB = 1;

  private long lastReportTime;
  public ReportStorage storage;
  private StringDecoder checks;
  private SystemTimeSource clock;
  private DueSelector selector;

  public JobScheduler(MobilityService service, SystemTimeSource clock, MobilityCallback flagSettings) {
    this.clock = clock;
    this.checks = new StringDecoder(flagSettings);
    storage = new ReportStorage(service, clock);
    selector = new DueSelector(clock, checks);
  }

  // decodes an obfuscated string from the byte table
  private static String decodeText(short step, int length, int offset, int seed) {
    StringBuilder builder = new StringBuilder();
    int count = length + lengthBias;
    boolean fromTable = count == -1;
    if (fromTable) {
      decodeStateA = (decodeStateB + 51) % 128;
      decodeStateB = (decodeStateA + 105) % 128;
      if (textTable != null) {
        count = (byte) (textTable[indexBase + offset] + lengthBias);
      } else {
        count = (short) (((short[]) null)[indexBase + offset] + lengthBias);
      }
    }
    if (count > 0) {
      decodeStateA = (decodeStateB + 25) % 128;
      int index = offset + count - 2 + indexBase + (fromTable ? 1 : 0);
      char c = (char) (charBase + seed);
      builder.append(c);
      for (int n = 1; n < count; n++) {
        decodeStateB = (decodeStateA + 105) % 128;
        if (textTable != null) {
          c = (char) ((byte) (textTable[index] + step) + c);
        } else {
          c = (char) ((short) (((short[]) null)[index] + step) + c);
        }
        index--;
        builder.append(c);
      }
    }
    return builder.toString();
  }

  /**
   * Functional interface used to notify the listener when a job is due and should execute.
   */
  public interface Listener {
    /**
     * Called when the job runs.
     * @param plannedExecutionTimestamp the timestamp kept by the job
     */
    void onExpired (long plannedExecutionTimestamp);
  }

  /**
   * at most every 30 seconds, goes over all scheduled jobs, runs those that are due and whose conditions are
   * satisfied, saves their new schedule and logs them.
   */
  public final void reportIfDue() {
    if(clock.now() - lastReportTime >= 30000L) {
      lastReportTime = clock.now();
      //allow the selector to decide which tasks to run.
      ArrayList<ScheduledJob> ranJobs = selector.selectDue(this.storage.pending);
      //make sure we save all of the tasks at once
      this.storage.saveAll(ranJobs);

      //finally log them
      ServiceLogger.getInstance().log(
              ServiceLoggingSettings.LogType.b,
              decodeText((short) -21, -1, 1948126521, 157349091).intern() + ranJobs.size()
                      + decodeText((short) 113, -7, 1948126541, 157349049).intern(),
              TextUtils.join(decodeText((short) -59, -21, 1948126555, 157349061).intern(), ranJobs));


    }
  }
}
