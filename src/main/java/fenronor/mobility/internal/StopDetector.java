/*
 * Tracks a device's location readings through a numbered state machine to decide when it has
 * stopped, where the stop point is, and when it leaves again. The caller passes each reading to
 * update. update sorts new fixes into two pruned buffers by accuracy and measures their spread to
 * raise alerts or request an exit. It then advances the state: fast fixes, an exit or a stop
 * request lead to state 1; a restart or step signal starts a LocationTracker run in state 2, where
 * up to five slow fixes are averaged into currentPoint; state 3 publishes the stop through
 * MobilityService; and states 4 and 5 follow the distance from that point with hysteresis. In
 * those two states a drift score and a hold timer set stopDetected and stopType, the getters
 * expose this per-instance state, and the static sessionState is shared by every instance.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.analytics.FenronorServiceAnalyticsParams;
import fenronor.pd.service.api.common.Point;

import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public final class StopDetector {
  private static long xorKey;
  private static char[] stringTable;
  /**
   * Mean Earth radius in meters; the arc distance is the central angle in radians times this
   * value.
   */
  private static double earthRadius = 6.371E06;
  /**
   * Distance in meters that a newly buffered fix with accuracy above 200 m must lie from
   * lastMovePoint, while moving with tracking on, to pull nextCheckTime to 15 s ahead; being
   * static, setThresholds changes it for every instance.
   */
  private static int jumpThreshold = 250;
  /**
   * Seconds without a valid fix, while moving with tracking on, after which nextCheckTime is
   * pulled to 15 s ahead; zero or less turns that rule off.
   */
  private static int dwellSeconds = 120;
  /**
   * Milliseconds since the tracker's last restart, 120000 being two minutes, after which a started
   * run whose update source matches a fixed name is stopped.
   */
  private static int providerTimeoutMs = 120000;
  /**
   * Scratch output of the Point overload: slot 0 holds the arc distance and slot 1 the planar
   * estimate, both in meters; being static, each call from any instance overwrites it.
   */
  private static double[] distanceResult = new double[2];
  /**
   * Shared by all instances: -1 after resetSessionState, 0 when an instance is forced into state
   * 1, and 1 when an instance starts a tracker run in state 2.
   */
  private static int sessionState = -1;

  static {
    initTables();
  }

  /**
   * Mode from the previous update call, kept so that a switch from 0 to 1 can be seen and stamped
   * into lastRequestTime.
   */
  public int currentMode;
  /**
   * Latest distance in meters from the stop point, or -1 when the latest update had no usable fix;
   * previousDistance holds the value before it, and the pair drives drift.
   */
  public double recentDistance = -1.0;
  /**
   * Distance recorded when a stop is detected, -1 while unset; a later valid fix that differs from
   * it by more than 10 m replaces it and raises anchorChanged.
   */
  public double anchorDistance = -1.0;
  public double referenceDistance;
  public long startTime;
  public double previousDistance;
  public double spread;
  public int fixStarted;
  public int distanceToTarget;
  public int lastDistanceInt;
  public double moveDistance;
  public int stopType;
  /**
   * Set to 1 whenever the anchor moves; getFastFlag reports it once and clears it.
   */
  public int anchorChanged;
  /**
   * Becomes true on a step signal and stays set until case 1 starts the next tracker run; in state
   * 2 it ends averaging and arms the history check.
   */
  public boolean exitSignal;
  /**
   * Elapsed-realtime until which a detected stop is held, ten minutes after the latest detection;
   * zero means no hold, which stop type 2 requires.
   */
  public long stopHoldUntil;
  /**
   * Wall-clock time of the last trimHistory; fixes whose own time is not later than this are never
   * added to either buffer.
   */
  public long lastCleanupTime;
  /**
   * Fixes with reported accuracy above 200 m, oldest first; limited to 60 entries and 15 minutes
   * of age, but never pruned below one entry.
   */
  public Vector<Location> recentFixes = new Vector<Location>();
  public int previousState;
  /**
   * Fixes with reported accuracy of 200 m or better, pruned by the same limits as recentFixes.
   */
  public Vector<Location> historyFixes = new Vector<Location>();
  public int settledFlag;
  /**
   * Detector state: 0 is the initial and give-up state, 1 moving, 2 averaging fixes after a
   * tracker start, 3 stop point fixed, 5 staying near it, and 4 having moved more than 50 m from
   * it.
   */
  public int state;
  /**
   * During state 2 this holds the running sum of fix accuracies, which is divided by the sample
   * count on leaving; -1 is set when nothing was summed and -2 for a degraded session, and any
   * negative value turns shouldTrack off.
   */
  public int fixAccuracy;
  /**
   * Slow valid fixes averaged into currentPoint in state 2, capped at 5.
   */
  public int fixCount;
  public int stopDetected;
  /**
   * Elapsed-realtime of the next wanted check; setting it 1 s in the past asks for a check now,
   * and each update made while it still lies ahead adds one to eventCount.
   */
  public long nextCheckTime;
  public long eventCount;
  public double drift;
  /**
   * Seconds from the session start to the first averaged fix: 0 when the start itself had one, -1
   * while moving.
   */
  public long fixTimeSeconds;
  public long elapsedSeconds;
  public long startWallTime;
  public long baseTime;
  /**
   * Stop point built by averaging; -1000 in both coordinates marks it unset, since no real
   * latitude can be -1000.
   */
  public Point currentPoint = new Point();
  public Point anchorPoint = new Point();
  public int speedCounter;
  public Point sessionStartPoint = new Point();
  public int stepCount;
  public Point boundsPoint = new Point();
  /**
   * Last point counted toward travelDistance; it counts as set only while both its coordinates are
   * positive.
   */
  public Point lastMovePoint = new Point();
  public Point lastKnownPoint = new Point();
  public long lastRequestTime;
  public long deadlineTime;

  private String sessionTag = "";

  private String statusText = "";

  private int averageAccuracy = 0;

  private boolean degraded = false;

  public double averageDistance = 0.0;

  public double lastSample = 0.0;

  public double sampleDelta = 0.0;

  private double savedDelta = 0.0;

  private boolean moving = false;

  private boolean steady = false;

  private boolean pending = false;

  private boolean resumed = false;

  private boolean backoffActive = false;

  /**
   * Coordinates from the previous call; the -1000 start value makes the first real fix count as a
   * change for speedCounter.
   */
  private double lastLatitude = -1000.0;

  private double lastLongitude = -1000.0;

  /**
   * Set when the spread exceeds 250 m without alertMode 1, so that a later update in mode 1 or
   * with confident activity raises the alert; isOutOfRange returns it.
   */
  private boolean nearTarget = false;

  /**
   * Running sums of the averaged coordinates and their count; currentPoint is sumLat and sumLong
   * divided by sampleTotal.
   */
  public double sumLat = -1000.0;
  public double sumLong = -1000.0;
  public double sampleTotal = 0.0;
  private double distanceSum = 0.0;

  private boolean idleAllowed = true;
  public boolean statusFlag = false;
  private boolean manual = false;
  public boolean disabled = false;

  /**
   * Radius in meters around the stop point, used for the deadline delay, the drift window and stop
   * type 0.
   */
  private int targetRadius = 100;
  private int maxStopRadius = 15;
  private boolean alertRaised = false;

  public boolean trackingEnabled = false;

  /**
   * Meters summed over successive valid fixes while tracking is on in state 1, plus the leg to
   * each new stop point; each leg is truncated to whole meters, and the total is cleared when
   * tracking is turned off.
   */
  public long travelDistance = 0L;

  /**
   * Elapsed-realtime of the last valid fix seen while moving with tracking on; its start value of
   * 0 lets the dwell rule fire on the first such call.
   */
  private long lastMovementTime = 0L;

  /**
   * Last provider location taken when a tracker run ends; null until then.
   */
  private Location lastLocation = null;

  public long fixTime = 0L;

  public boolean fixCompleted = false;

  private String summary = "";

  private String debugLog = "";

  private String statusMessage = "";

  /**
   * forceUpdate of the previous call, saved at the end of update so that case 1 can start a run
   * one call after a forced update.
   */
  private boolean restartRequested = false;

  /**
   * Set by requestStop and consumed by a later update made outside state 1, which then forces
   * state 1.
   */
  private boolean stopRequested = false;

  /**
   * Static, so it clears the session state that every instance sees.
   */
  public static void resetSessionState() {
    sessionState = -1;
  }

  public static int getSessionState() {
    return sessionState;
  }

  private static void initTables() {
    stringTable = new char[] {};
    xorKey = -5151748118318862832L;
  }

  /**
   * Clears per-session values back to their sentinels: -1000 coordinates, -1 distances and stop
   * type, and a 10000 m moveDistance so that no false closeness is seen. Called when a run gives
   * up and when a forced move leaves state 0, 4 or 5. currentPoint's coordinates and both fix
   * buffers are left as they are.
   */
  private void resetSession() {
    this.settledFlag = 0;
    this.stopDetected = 0;
    this.drift = 0.0;
    this.previousDistance = 0.0;
    this.moveDistance = 10000.0;
    this.fixCount = 0;
    this.elapsedSeconds = 0L;
    this.startTime = 0L;
    this.referenceDistance = -1.0;
    this.lastDistanceInt = -1;
    this.distanceToTarget = -1;
    this.stopHoldUntil = 0L;
    this.stopType = -1;
    this.anchorChanged = 0;
    this.degraded = false;
    this.lastKnownPoint.Lat = -1000.0;
    this.lastKnownPoint.Long = -1000.0;
    this.boundsPoint.Lat = -1000.0;
    this.boundsPoint.Long = -1000.0;
    this.lastLatitude = -1000.0;
    this.lastLongitude = -1000.0;
    this.nearTarget = false;
    // Assigns the currentPoint object itself, so later in-place changes to currentPoint also show
    // through lastMovePoint until another Point is assigned.
    this.lastMovePoint = currentPoint;
    this.travelDistance = 0L;
    this.lastSample = 0.0;
    this.sampleDelta = 0.0;
    this.averageDistance = 0.0;
    this.savedDelta = 0.0;
    this.moving = false;
    this.steady = false;

    this.statusText = "";

    this.averageAccuracy = 0;
  }

  // Decodes an obfuscated string from the table.
  private static String decode(int offset, char key, int length) {
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      chars[i] = (char) (stringTable[offset + i] ^ (i * xorKey) ^ key);
    }
    return new String(chars);
  }

  /**
   * Static, so the new values apply to every instance; jump is in meters and dwell in seconds.
   */
  public static void setThresholds(int jump, int dwell) {
    jumpThreshold = jump;
    dwellSeconds = dwell;
  }

  // Great-circle distance in meters; also stores a planar approximation.
  private static double distanceBetween(Point a, Point b) {
    // Degrees to radians.
    double latA = a.Lat / 180 * Math.PI;
    double latB = b.Lat / 180 * Math.PI;
    double lngA = a.Long / 180 * Math.PI;
    double lngB = b.Long / 180 * Math.PI;
    // Spherical law of cosines: the cosine of the central angle between the two points.
    double dot = Math.sin(latA) * Math.sin(latB)
        + Math.cos(latA) * Math.cos(latB) * Math.cos(lngB - lngA);
    // Rounding can push the cosine just past ±1 for identical or antipodal points, where acos
    // would return NaN; clamping keeps the result at 0 or at half the circumference.
    if (dot > 1) { dot = 1; }
    if (dot < -1) { dot = -1; }
    double angle = Math.acos(dot);
    double arcDist = angle * earthRadius;
    double dLat = a.Lat - b.Lat;
    double dLng = a.Long - b.Long;
    // The planar estimate ignores the shrinking of longitude degrees with latitude; at 111120 m
    // per degree a 0.001° latitude step gives about 111.1 m, while the arc gives about 111.2 m.
    double dPlanar = Math.sqrt(dLat * dLat + dLng * dLng) * 111120;
    distanceResult[1] = dPlanar;
    distanceResult[0] = Math.abs(arcDist);
    return StrictMath.abs(arcDist);
  }

  /**
   * Converts the Location into a Point and measures the arc distance to pt.
   */
  public static double distanceBetween(Location loc, Point pt) {
    Point a = new Point(loc.getLatitude(), loc.getLongitude());
    return distanceBetween(a, pt);
  }

  public static double distanceBetween(Location a, Location b) {
    Point p1 = new Point(a.getLatitude(), a.getLongitude());
    Point p2 = new Point(b.getLatitude(), b.getLongitude());
    return distanceBetween(p1, p2);
  }

  /**
   * Returns fixAccuracy, the same value as getFixAccuracy.
   */
  public final int getStopAccuracy() {
    return fixAccuracy;
  }

  public final void clearPending() {
    this.pending = false;
  }

  public final boolean isMoving() {
    return moving;
  }

  public final void clearResumed() {
    this.resumed = false;
  }

  public final int getStopType() {
    return stopType;
  }

  /**
   * Milliseconds until deadlineTime, never negative: a deadline that has already passed yields 0.
   */
  public final long getTimeUntilDeadline() {
    long diff = deadlineTime - SystemClock.elapsedRealtime();
    return diff >= 0L ? diff : 0L;
  }

  public final int getDistanceToTarget() {
    return distanceToTarget;
  }

  public final int getLastDistanceInt() {
    return lastDistanceInt;
  }

  /**
   * Whole seconds since lastRequestTime, truncated by integer division.
   */
  public final long getSecondsSinceRequest() {
    return (SystemClock.elapsedRealtime() - lastRequestTime) / 1000L;
  }

  public final int getFixAccuracy() {
    return fixAccuracy;
  }

  public final double getSpread() {
    return spread;
  }

  /**
   * Returns nearTarget, the flag armed by a spread above 250 m.
   */
  public final boolean isOutOfRange() {
    return nearTarget;
  }

  public final long getTravelDistance() {
    return travelDistance;
  }

  /**
   * Boxes the primitive flag into a Boolean.
   */
  public final Boolean isDisabled() {
    return disabled;
  }

  public final Location getLastLocation() {
    return lastLocation;
  }

  /**
   * Seconds since startTime, which is set when a run starts; while startTime is 0 the result is
   * the seconds since boot.
   */
  public final long getSecondsSinceStart() {
    return (SystemClock.elapsedRealtime() - startTime) / 1000L;
  }

  /**
   * Marks the stop point unset and restarts averaging from zero fixes.
   */
  public final void resetCurrentPoint() {
    currentPoint.Lat = -1000.0;
    currentPoint.Long = -1000.0;
    fixCount = 0;
  }

  public final long getFixTime() {
    return fixTime;
  }

  public final double getAverageDistance() {
    return averageDistance;
  }

  public final int getAverageAccuracy() {
    return averageAccuracy;
  }

  public final String getStatusText() {
    return statusText;
  }

  public final String getSessionTag() {
    return sessionTag;
  }

  /**
   * Chooses one of two texts by the degraded flag and appends fixTimeSeconds, which is -1 while
   * moving.
   */
  public final String describe() {
    String prefix;
    if (degraded) {
      prefix = decode(0, '\u5bba', 19).intern();
    } else {
      prefix = decode(19, '\0', 23).intern();
    }
    return prefix + decode(42, '\u04d8', 14).intern() + fixTimeSeconds;
  }

  public final void setManual(boolean v) {
    manual = v;
  }

  public final boolean isFixCompleted() {
    return fixCompleted;
  }

  public final void requestStop() {
    stopRequested = true;
  }

  /**
   * Moves nextCheckTime to the given number of seconds ahead, but only when the current check lies
   * more than 5 s in the past; a pending check, or one missed by less than 5 s, is left alone.
   * With 45 seconds and a check 10 s overdue, the next check lands 45 s from now.
   */
  public final void extendDeadline(int seconds) {
    if (nextCheckTime < SystemClock.elapsedRealtime() - 5000L) {
      nextCheckTime = SystemClock.elapsedRealtime() + seconds * 1000;
    }
  }

  public final String getSummary() {
    return summary;
  }

  /**
   * Meters; this also sets the drift window to one and a half times this value, computed with
   * integer division.
   */
  public final void setTargetRadius(int meters) {
    targetRadius = meters;
  }

  /**
   * True when stop detection is on, either by the manual choice or by the service's feature bit,
   * the detector is not disabled, and fixAccuracy is not one of the negative no-fix or degraded
   * markers.
   */
  public final boolean shouldTrack() {
    return (manual || (MobilityService.enabledFeatures & MobilityService.stopDetectionFeature) > 0) && !disabled
        && fixAccuracy >= 0;
  }

  public final String getDebugLog() {
    return debugLog;
  }

  /**
   * Runs one detection step per reading and must be called for every reading, because the
   * counters, timers and state advance only here. In order, it rebuilds summary and debugLog,
   * updates the speed and step counters, buffers and prunes fixes, and measures spread for alerts
   * and exits. It then forces moving transitions, applies the tracker stop rules, accumulates
   * travel and advances the state switch, and finally updates drift, stop detection and the
   * anchor. Timers use elapsed realtime, while fix and session times use wall-clock milliseconds.
   */
  public final void update(MobilityService service, boolean forceUpdate, boolean isMoving, boolean signalLost,
      boolean resumedRequest, int mode, int stepRequest, int reliability, double latitude, double longitude,
      double dist, double speed, int fixValid, float accuracy, boolean stationary, Location newLocation,
      boolean restartRequest, int activityConfidence, boolean fromActivityUpdate, long alertMode, double sample,
      int resumeCondition, int resumeConfirmed, String timestamp, int reportCount, int reportTotal, String source,
      int extraCount, int extraTotal) {
    // summary and debugLog are rebuilt from scratch on every call and appended to below, so they
    // describe only the latest call.
    summary = maxStopRadius + decode(56, '\0', 1).intern() + targetRadius + decode(56, '\0', 1).intern() + manual
        + decode(57, '\ueea8', 3).intern();
    debugLog = decode(60, '\0', 19).intern() + manual + decode(79, '\0', 1).intern();
    debugLog += decode(80, '\0', 31).intern() + targetRadius + decode(79, '\0', 1).intern();
    debugLog += decode(111, '\0', 28).intern() + maxStopRadius + decode(79, '\0', 1).intern();
    debugLog += decode(139, '\ue384', 26).intern() + disabled + decode(79, '\0', 1).intern();
    debugLog += decode(165, '\0', 28).intern() + fixAccuracy + decode(79, '\0', 1).intern();
    // A fresh Point on each call, so storing it in sessionStartPoint or lastMovePoint never ties
    // those fields to later readings.
    Point point = new Point(-1000.0, -1000.0);
    point.Lat = latitude;
    point.Long = longitude;
    // Fast fixes at a new position count up, slow fixes count down
    if (speed > 6.0 && fixValid == 1) {
      // A repeated identical coordinate is not counted, so a provider resending the same fix
      // cannot push the count toward the moving threshold of more than 5; speeds from 3 to 6 leave
      // the count unchanged.
      if (lastLatitude != latitude || lastLongitude != longitude) {
        speedCounter++;
      }
    } else if (speed < 3.0 && fixValid == 1) {
      // Floored at zero, so a long slow stretch cannot bank negative counts against later fast
      // fixes.
      speedCounter--;
      if (speedCounter < 0) {
        speedCounter = 0;
      }
    }
    lastLongitude = longitude;
    lastLatitude = latitude;
    int stepSignal;
    // Low reliability without an explicit step request lowers stepCount toward 0; any other input
    // raises it. Once it would pass 15 it is held at 15 and produces a step signal by itself, so
    // from 0 the signal takes 16 raising calls in a row, and each further raising call signals
    // again.
    if (reliability <= 12 && stepRequest != 1) {
      if (stepCount > 0) {
        stepCount--;
      }
      stepSignal = stepRequest;
    } else {
      stepCount++;
      if (stepCount > 15) {
        stepCount = 15;
        stepSignal = 1;
      } else {
        stepSignal = stepRequest;
      }
    }
    // A forced update suppresses the step signal and shortens the activity timeout from 120 to 90
    // s.
    int effectiveStep = forceUpdate ? 0 : stepSignal;
    int activityWindow = forceUpdate ? 90 : 120;
    // lastRequestTime marks the switch into mode 1 and is refreshed on every call in mode 0, so in
    // mode 1 it shows how long that mode has lasted, unless steps, restarts or a give-up stamp it
    // again.
    if (mode == 1 && currentMode == 0) {
      lastRequestTime = SystemClock.elapsedRealtime();
    }
    currentMode = mode;
    if (currentMode == 0) {
      lastRequestTime = SystemClock.elapsedRealtime();
    }
    // Counts calls made while a check is still scheduled ahead; getEventRate turns this count into
    // a rate.
    if (nextCheckTime > SystemClock.elapsedRealtime()) {
      eventCount += 1L;
    }
    // While moving, each valid fix asks for an immediate check.
    if (this.state == 1 && fixValid == 1) {
      nextCheckTime = SystemClock.elapsedRealtime() - 1000L;
    }
    // In states 4 and 5, a fix with accuracy under 50 m sets the deadline to half a second per
    // meter beyond targetRadius, using integer division: 300 m away with a 100 m radius gives 200
    // / 2 = 100 s. During a stop hold the deadline is at least 60 s.
    if (fixValid == 1 && accuracy < 50.0F && (this.state == 4 || this.state == 5)) {
      int remaining = (int) distanceBetween(point, currentPoint) - targetRadius;
      if (remaining < 0) {
        remaining = 0;
      }
      long delayMs = remaining / 2 * 1000L;
      if (stopHoldUntil > SystemClock.elapsedRealtime()) {
        if (delayMs < 60000L) {
          delayMs = 60000L;
        }
      }
      deadlineTime = delayMs + SystemClock.elapsedRealtime();
    }
    debugLog += decode(193, '\ue9fd', 22).intern() + (deadlineTime - SystemClock.elapsedRealtime()) / 1000L
        + decode(79, '\0', 1).intern();
    boolean historyAdded = false;
    boolean recentAdded = false;
    // Fixes with accuracy above 200 m go to recentFixes and all others to historyFixes. An empty
    // buffer takes any fix newer than the last trim; a non-empty buffer takes only a fix newer
    // than its last entry and more than 50 m from it. The added flags stay false for a first
    // entry, so that entry adds no spread on this call.
    if (newLocation != null) {
      if (newLocation.getAccuracy() > 200.0F) {
        if (recentFixes.size() == 0) {
          if (newLocation.getTime() > lastCleanupTime) {
            recentFixes.add(newLocation);
          }
        } else if (newLocation.getTime() > lastCleanupTime) {
          Location last = recentFixes.lastElement();
          if (newLocation.getTime() > last.getTime() && distanceBetween(newLocation, last) > 50.0) {
            recentFixes.add(newLocation);
            recentAdded = true;
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(215, '\u31c6', 25).intern(),
                decode(240, '\0', 14).intern(), newLocation.getLatitude(), newLocation.getLongitude(),
                newLocation.getTime(), newLocation.getAccuracy());
          }
        }
      } else {
        if (historyFixes.size() == 0) {
          if (newLocation.getTime() > lastCleanupTime) {
            historyFixes.add(newLocation);
          }
        } else if (newLocation.getTime() > lastCleanupTime) {
          Location last = historyFixes.lastElement();
          if (newLocation.getTime() > last.getTime() && distanceBetween(newLocation, last) > 50.0) {
            historyFixes.add(newLocation);
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(254, '\0', 26).intern(),
                decode(240, '\0', 14).intern(), newLocation.getLatitude(), newLocation.getLongitude(),
                newLocation.getTime(), newLocation.getAccuracy());
            historyAdded = true;
          }
        }
      }
    }
    // Drops the oldest fixes while the oldest is more than 15 minutes behind wall-clock time or
    // more than 60 remain, keeping at least one; the sizes before and after are logged only when
    // something was removed.
    if (recentFixes.size() > 1) {
      Location first = recentFixes.firstElement();
      int size = recentFixes.size();
      while (first.getTime() + 15 * 60 * 1000 < System.currentTimeMillis() || recentFixes.size() > 60) {
        recentFixes.remove(0);
        if (recentFixes.size() == 1) break;
        first = recentFixes.firstElement();
      }
      if (size != recentFixes.size()) {
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(280, '\u2aa2', 28).intern(),
            decode(308, '\0', 8).intern(), size, decode(316, '\0', 8).intern(), recentFixes.size());
      }
    }
    // Same pruning for the buffer of more accurate fixes.
    if (historyFixes.size() > 1) {
      int size1 = historyFixes.size();
      Location first = historyFixes.firstElement();
      while (first.getTime() + 15 * 60 * 1000 < System.currentTimeMillis() || historyFixes.size() > 60) {
        historyFixes.remove(0);
        if (historyFixes.size() == 1) break;
        first = historyFixes.firstElement();
      }
      if (size1 != historyFixes.size()) {
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(324, '\uc0cd', 29).intern(),
            decode(308, '\0', 8).intern(), size1, decode(316, '\0', 8).intern(), historyFixes.size());
      }
    }
    boolean exitTriggered = false;
    // Spread and exit checks run in every state except 1; while moving, nearTarget is simply
    // cleared.
    if (this.state != 1) {
      // Largest pairwise distance among the fixes with accuracy above 200 m, after subtracting
      // both accuracy radii, so only separation beyond the error circles counts; -9999 stands for
      // no pair. Every ordered pair is tried, including self-pairs, which give minus twice the
      // accuracy. Two fixes 800 m apart with accuracies of 250 m and 300 m give 250 m.
      double maxRecentSpread = -9999.0;
      if (recentFixes.size() > 1) {
        for (int first = 0; first < recentFixes.size(); first++) {
          for (int second = 0; second < recentFixes.size(); second++) {
            double gap = distanceBetween(recentFixes.get(first), recentFixes.get(second));
            gap = gap - recentFixes.get(first).getAccuracy();
            gap = gap - recentFixes.get(second).getAccuracy();
            if (maxRecentSpread > gap) {
            } else {
              maxRecentSpread = gap;
            }
          }
        }
      }
      // For the accurate buffer, only the newest fix is compared with each older one, with the
      // same accuracy subtraction.
      double maxHistorySpread = -9999.0;
      if (historyFixes.size() > 1) {
        for (int index = 0; index < historyFixes.size() - 1; index++) {
          double gap = distanceBetween(historyFixes.lastElement(), historyFixes.get(index));
          gap = gap - historyFixes.lastElement().getAccuracy();
          gap = gap - historyFixes.get(index).getAccuracy();
          if (maxHistorySpread > gap) {
          } else {
            maxHistorySpread = gap;
          }
        }
      }
      // For the decisions below, spread counts only the buffers that grew on this call and is 0
      // otherwise; afterwards it is replaced by the larger of both maxima whether or not they
      // grew.
      spread = 0.0;
      if (historyAdded) {
        spread = maxHistorySpread;
      }
      if (recentAdded) {
        spread = (spread > maxRecentSpread) ? spread : maxRecentSpread;
      }
      alertRaised = false;
      // Activity counts as moving only when its confidence is above 50 and the reading came from
      // an activity update.
      boolean movingOK = activityConfidence > 50 && fromActivityUpdate;
      boolean shouldExit;
      // A lost signal while stationary on a forced update is the only case that requests an exit;
      // the exit is acted on in the forced-move checks below.
      if (signalLost && stationary && forceUpdate) {
        statusMessage = decode(353, '\0', 29).intern();
        shouldExit = true;
      } else if (spread > 250.0) {
        statusMessage = decode(382, '\ue27a', 26).intern();
        if (alertMode == 1L) {
          alertRaised = true;
        } else {
          nearTarget = true;
        }
        if (mode == 1 || movingOK) {
          alertRaised = true;
          Analytics.report(FenronorServiceAnalyticsParams.SPREAD_EXCEEDED);
        }
        shouldExit = false;
      } else if (mode != 1 && !movingOK || !nearTarget) {
        shouldExit = false;
        // Within this branch the first matching reason wins: any positive spread on a forced or
        // signal-lost update; then movement while still in state 2; then mode 1 lasting longer
        // than the activity window, which alerts only without isMoving; then mode 1 with the
        // signal lost.
        if (spread > 0.0 && (forceUpdate || signalLost)) {
          statusMessage = decode(442, '\0', 24).intern();
          alertRaised = true;
          Analytics.report(FenronorServiceAnalyticsParams.SPREAD_DETECTED);
        } else if ((mode == 1 || movingOK) && this.state == 2) {
          statusMessage = decode(466, '\0', 34).intern();
          alertRaised = true;
          Analytics.report(FenronorServiceAnalyticsParams.EARLY_EXIT);
        } else if (mode == 1 && SystemClock.elapsedRealtime() - lastRequestTime > activityWindow * 1000) {
          statusMessage = decode(500, '\u29cd', 25).intern();
          if (!isMoving) {
            alertRaised = true;
            Analytics.report(FenronorServiceAnalyticsParams.ACTIVITY_TIMEOUT);
          }
        } else if (mode == 1 && signalLost) {
          statusMessage = decode(525, '\ubb50', 31).intern();
          alertRaised = true;
          Analytics.report(FenronorServiceAnalyticsParams.ACTIVITY_CHANGED);
        }
      } else {
        statusMessage = decode(408, '\0', 34).intern();
        alertRaised = true;
        Analytics.report(FenronorServiceAnalyticsParams.SPREAD_EXCEEDED);
        shouldExit = false;
      }
      // Alerts are muted only when the detector is disabled and the service is neither tracking
      // nor recording.
      boolean alertAllowed = true;
      if (disabled) {
        if (!MobilityService.isTrackingActive()) {
          if (!MobilityService.isRecordingActive()) {
            alertAllowed = false;
          }
        }
      }
      // A raised and allowed alert disarms nearTarget, asks for a check within 45 s if none is
      // pending, and reports the reset.
      if (alertRaised && alertAllowed || !idleAllowed) {
        nearTarget = false;
        extendDeadline(45);
        Analytics.report(FenronorServiceAnalyticsParams.TRACKING_RESET);
      }
      // spread becomes the larger maximum of the two buffers; with no pair at all it stays -9999,
      // which also clears nearTarget below.
      if (maxRecentSpread > maxHistorySpread) {
      } else {
        maxRecentSpread = maxHistorySpread;
      }
      spread = maxRecentSpread;
      if (spread <= 0.0) {
        nearTarget = false;
      }
      exitTriggered = shouldExit;
    } else {
      nearTarget = false;
    }
    // distanceToTarget is measured only once a stop point exists: from the newest fix with
    // accuracy above 200 m to the stop point, minus that fix's accuracy, floored at 0. With only
    // accurate fixes buffered, the previous value is kept and a -1 becomes 0.
    if (currentPoint.Lat != -1000.0) {
      if (historyFixes.size() > 0 || recentFixes.size() > 0) {
        if (recentFixes.size() > 0) {
          distanceToTarget = (int) distanceBetween(recentFixes.lastElement(), currentPoint);
          distanceToTarget = (int) (distanceToTarget - recentFixes.lastElement().getAccuracy());
        }
        distanceToTarget = Math.max(0, distanceToTarget);
        if (shouldTrack()) {
          summary += decode(556, '\u0b5e', 22).intern();
        } else {
          summary += decode(578, '\0', 23).intern();
        }
      }
    }
    debugLog += decode(601, '\u9bfc', 18).intern() + stepCount + decode(619, '\u02c4', 5).intern();
    debugLog += decode(624, '\0', 9).intern() + (nextCheckTime - SystemClock.elapsedRealtime()) / 1000L
        + decode(79, '\0', 1).intern();
    // In states 4 and 5, with stepCount above 0 and tracking on: while the deadline lies ahead,
    // updates are requested once, latched by backoffActive. Once the deadline has passed, the
    // latch clears and, inside targetRadius, a check is asked for within 30 s.
    if (stepCount > 0 && (this.state == 4 || this.state == 5) && shouldTrack()) {
      summary += decode(633, '\0', 14).intern();
      if (deadlineTime > SystemClock.elapsedRealtime()) {
        if (!backoffActive) {
          MobilityService.requestUpdates(8);
          backoffActive = true;
        }
      } else {
        backoffActive = false;
        if (distanceToTarget < targetRadius && distanceToTarget != -1 || !idleAllowed) {
          extendDeadline(30);
          statusMessage = decode(647, '\0', 14).intern();
        }
      }
    }
    // A step signal marks the exit, restamps lastRequestTime and clears the speed count; outside
    // states 1 and 2 it also trims the buffers, so the next spread starts from single entries.
    if (effectiveStep == 1) {
      exitSignal = true;
      lastRequestTime = SystemClock.elapsedRealtime();
      this.speedCounter = 0;
      if (this.state != 1 && this.state != 2) {
        trimHistory();
      }
    }
    if (restartRequest) {
      lastRequestTime = SystemClock.elapsedRealtime();
    }
    // Three independent triggers force state 1 from any other state: a sustained fast fix with
    // accuracy under 50 m, an exit from the spread checks, or a pending stop request. Leaving
    // state 0, 4 or 5 clears the session, while leaving state 2 or 3 keeps it. Each trigger sets
    // the shared sessionState to 0.
    if (this.state != 1) {
      if (speed > 6.0 && fixValid == 1 && accuracy < 50.0F && this.speedCounter > 5) {
        if (this.state == 5 || this.state == 4 || this.state == 0) {
          resetSession();
        }
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.STATE, decode(661, '\u087f', 2).intern(), 1,
            decode(663, '\ubb52', 4).intern(), this.state, decode(667, '\u4a63', 117).intern(),
            decode(784, '\0', 5).intern(), speed, decode(789, '\u4b60', 6).intern(), fixValid,
            decode(795, '\0', 8).intern(), accuracy, decode(803, '\u6341', 15).intern(), this.speedCounter);
        this.state = 1;
        sessionState = 0;
      }
      if (exitTriggered) {
        if (this.state == 5 || this.state == 4 || this.state == 0) {
          resetSession();
        }
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.STATE, decode(661, '\u087f', 2).intern(), 1,
            decode(663, '\ubb52', 4).intern(), this.state, decode(818, '\0', 18).intern(),
            decode(836, '\ue7e7', 20).intern(), exitTriggered);
        this.state = 1;
        sessionState = 0;
      }
      if (stopRequested && this.state != 1) {
        if (this.state == 5 || this.state == 4 || this.state == 0) {
          resetSession();
        }
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.STATE, decode(661, '\u087f', 2).intern(), 1,
            decode(663, '\ubb52', 4).intern(), this.state, decode(856, '\uee7f', 70).intern(),
            decode(926, '\uaadf', 17).intern(), stopRequested);
        this.state = 1;
        sessionState = 0;
      }
      // Consumed on any call made outside state 1; a request made while moving waits and then ends
      // the next run as soon as it has started.
      stopRequested = false;
      // Because this sits inside the check made before the forced moves, a move into state 1
      // during this same call still reaches the tracker rules and stops the run through the state
      // 1 rule.
      if (LocationTracker.getInstance().isRunning()) {
        // For a run on the first provider name, the labeled block tries the stop rules in order
        // and leaves at the first one that stops the tracker.
        if (LocationTracker.getInstance().getProvider().equalsIgnoreCase(decode(943, '\0', 19).intern())) {
          long now = System.currentTimeMillis();
          Location startLoc = LocationTracker.getInstance().getAcceptedLocation();
          Location latestLoc = LocationTracker.getInstance().getLastLocation();
          sessionCheck: {
            // While monitoring, the run stops in any of four cases. The tracker's state has
            // notified. The start and latest fixes are at least 1000 m apart beyond both
            // accuracies. A checkpoint at least 180 s older than the latest fix is still within 50
            // m of it beyond accuracies, without motion. Or a matching source has gone
            // providerTimeoutMs since the last restart of a started run.
            if (LocationTracker.getInstance().isMonitoring()) {
              if (LocationTracker.getInstance().state != null && LocationTracker.getInstance().state.notified) {
                ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.SESSION, decode(962, '\0', 17).intern(),
                    decode(979, '\0', 14).intern(), decode(993, '\u1b3d', 51).intern());
                LocationTracker.getInstance().setLabel(decode(1044, '\0', 48).intern());
                LocationTracker.getInstance().stop();
                break sessionCheck;
              }
              if (startLoc != null && latestLoc != null && startLoc.distanceTo(latestLoc)
                  - (startLoc.getAccuracy() + latestLoc.getAccuracy()) >= 1000.0F) {
                ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.SESSION, decode(962, '\0', 17).intern(),
                    decode(979, '\0', 14).intern(), decode(1092, '\u3471', 24).intern());
                LocationTracker.getInstance().setLabel(decode(1092, '\u3471', 24).intern());
                LocationTracker.getInstance().stop();
                break sessionCheck;
              }
              // The checkpoint moves to the latest fix each time it is 180 s old, so the 50 m rule
              // compares successive three-minute steps.
              Location checkpoint = LocationTracker.getInstance().getSecondaryLocation();
              if (checkpoint != null && latestLoc != null
                  && (latestLoc.getTime() - checkpoint.getTime()) / 1000L >= 180L) {
                LocationTracker.getInstance().setSecondaryLocation(latestLoc);
                if (!LocationTracker.getInstance().isMotionActive() && checkpoint.distanceTo(latestLoc)
                    - (checkpoint.getAccuracy() + latestLoc.getAccuracy()) <= 50.0F) {
                  ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.SESSION,
                      decode(962, '\0', 17).intern(), decode(979, '\0', 14).intern(),
                      decode(1116, '\u1424', 50).intern());
                  LocationTracker.getInstance().setLabel(decode(1116, '\u1424', 50).intern());
                  LocationTracker.getInstance().stop();
                  break sessionCheck;
                }
              }
              if (source.equalsIgnoreCase(decode(1166, '\0', 10).intern())
                  && System.currentTimeMillis() - LocationTracker.getInstance().getLastRestartTime() >= providerTimeoutMs
                  && LocationTracker.getInstance().isWasStarted()) {
                ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.SESSION, decode(962, '\0', 17).intern(),
                    decode(979, '\0', 14).intern(), decode(1176, '\0', 29).intern());
                LocationTracker.getInstance().setLabel(decode(1176, '\0', 29).intern());
                LocationTracker.getInstance().stop();
                break sessionCheck;
              }
            }
            // Otherwise the run stops when moving, or after more than 900 s of wall-clock time
            // since it started.
            if (this.state == 1) {
              ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.SESSION, decode(962, '\0', 17).intern(),
                  decode(979, '\0', 14).intern(), decode(1205, '\u50b3', 16).intern());
              LocationTracker.getInstance().setLabel(decode(1221, '\0', 7).intern());
              LocationTracker.getInstance().stop();
            } else if ((now - startWallTime) / 1000L > 900L) {
              ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.SESSION, decode(962, '\0', 17).intern(),
                  decode(979, '\0', 14).intern(), decode(1228, '\u4fa0', 50).intern());
              LocationTracker.getInstance().setLabel(decode(1228, '\u4fa0', 50).intern());
              LocationTracker.getInstance().stop();
            }
          }
          // Reached only on the call that stopped the run, because the enclosing branch required
          // it to be running. Unless moving, the last provider location is tagged and published,
          // and then the stop point is published with it. The stop point takes its coordinates
          // from currentPoint, its accuracy from fixAccuracy (10 m when that is not positive) and
          // its time from the session start. The logged outcome text changes only when a location
          // was published.
          if (!LocationTracker.getInstance().isRunning() && this.state != 1) {
            String gpsState = decode(1278, '\uf267', 4).intern();
            lastLocation = LocationTracker.getInstance().getLastProviderLocation();
            // Keeps the sample delta as it stood when the run ended.
            savedDelta = sampleDelta;
            if (lastLocation != null) {
              Bundle gpsExtras = new Bundle();
              gpsExtras.putString(decode(1282, '\u4802', 4).intern(), decode(1286, '\0', 12).intern());
              lastLocation.setExtras(gpsExtras);
              MobilityService.publishLocation(lastLocation);
              Location outputLoc = new Location(decode(1298, '\0', 4).intern());
              outputLoc.setLatitude(currentPoint.Lat);
              outputLoc.setLongitude(currentPoint.Long);
              outputLoc.setAccuracy(fixAccuracy > 0 ? fixAccuracy : 10.0F);
              outputLoc.setTime(startWallTime);
              String prov = lastLocation.getProvider();
              String providerName = prov == null ? decode(1302, '\u7118', 4).intern() : prov;
              ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(1306, '\0', 11).intern(),
                  decode(1317, '\ub4f9', 3).intern(), lastLocation.getLatitude(), decode(1320, '\0', 4).intern(),
                  lastLocation.getLongitude(), decode(1324, '\u0e84', 8).intern(), lastLocation.getAccuracy(),
                  decode(1332, '\0', 4).intern(), lastLocation.getTime(), decode(1336, '\u594a', 9).intern(),
                  this.state, decode(1345, '\0', 16).intern(), providerName, decode(1361, '\0', 7).intern(),
                  decode(1368, '\0', 4).intern(), decode(1372, '\u226c', 15).intern(), 0,
                  decode(1387, '\0', 13).intern(), 1);
              MobilityService.publishStop(service, outputLoc, lastLocation);
              gpsState = decode(1400, '\0', 8).intern();
            }
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.SESSION, decode(962, '\0', 17).intern(),
                decode(1408, '\0', 32).intern(), gpsState);
          }
        } else if (LocationTracker.getInstance().getProvider()
            .equalsIgnoreCase(decode(1440, '\u78ad', 17).intern())) {
          // For a run on the second provider name, a notified or never-moved tracker state ends
          // both the run and the stop hold.
          if (LocationTracker.getInstance().state.notified || !LocationTracker.getInstance().state.moved) {
            stopHoldUntil = 0L;
            LocationTracker.getInstance().stop();
          }
          // Once the latest fix is at least 300 s newer than the candidate, both are measured
          // against the stop point. If the latest has not come more than 50 m closer than the
          // candidate, the run and the hold end. The candidate then moves to the latest fix.
          Location referenceLoc = LocationTracker.getInstance().getCandidateLocation();
          Location latestLoc = LocationTracker.getInstance().getLastLocation();
          if (referenceLoc != null && latestLoc != null
              && latestLoc.getTime() - referenceLoc.getTime() >= 300000L) {
            Location outputLoc = new Location(decode(1457, '\u6269', 11).intern());
            outputLoc.setLatitude(currentPoint.Lat);
            outputLoc.setLongitude(currentPoint.Long);
            outputLoc.setAccuracy(fixAccuracy);
            if ((double) referenceLoc.distanceTo(outputLoc) - latestLoc.distanceTo(outputLoc) < 50.0) {
              stopHoldUntil = 0L;
              LocationTracker.getInstance().stop();
            }
            LocationTracker.getInstance().setCandidateLocation(latestLoc);
          }
        }
      }
    }
    // While moving with tracking on, a check is asked for 15 s ahead when a newly buffered fix
    // with accuracy above 200 m lies more than jumpThreshold from lastMovePoint, or when there is
    // no lastMovePoint yet. The same happens after a gap without valid fixes longer than
    // dwellSeconds. Each valid fix then adds its leg to travelDistance.
    if (trackingEnabled && this.state == 1) {
      if (recentAdded) {
        if (lastMovePoint.Lat > 0.0 && lastMovePoint.Long > 0.0 && recentFixes.size() > 0) {
          if (distanceBetween(recentFixes.get(recentFixes.size() - 1), lastMovePoint) > jumpThreshold) {
            nextCheckTime = SystemClock.elapsedRealtime() + 15000L;
          }
        } else {
          nextCheckTime = SystemClock.elapsedRealtime() + 15000L;
        }
      }
      if (lastMovementTime < SystemClock.elapsedRealtime() - dwellSeconds * 1000 && dwellSeconds > 0) {
        nextCheckTime = SystemClock.elapsedRealtime() + 15000L;
      }
      if (fixValid == 1) {
        lastMovementTime = SystemClock.elapsedRealtime();
        if (lastMovePoint.Lat > 0.0 && lastMovePoint.Long > 0.0) {
          // Each leg is truncated to whole meters before it is added, so legs under 1 m add
          // nothing.
          travelDistance += (long) distanceBetween(lastMovePoint, point);
        }
        lastMovePoint = point;
      }
    }
    // fixStarted is 1 only on a call that took the first averaged fix.
    fixStarted = 0;
    // sampleDelta compares the new sample with the one stored when the run started, not with the
    // previous call, since lastSample is set only at a run start. In states 4 and 5, a swing
    // beyond ±7 sets moving, and a later delta within ±3 then sets steady.
    if (this.lastSample != 0.0) {
      this.sampleDelta = sample - this.lastSample;
      if ((this.state == 4) || (this.state == 5)) {
        if (this.sampleDelta > 7.0 || this.sampleDelta < -7.0) {
          this.moving = true;
        }
        if (this.moving && this.sampleDelta < 3.0 && this.sampleDelta > -3.0) {
          this.steady = true;
        }
      }
    } else {
      this.sampleDelta = 0.0;
      this.moving = false;
      this.steady = false;
    }
    // Outside states 3 to 5, the resume and motion flags are cleared on every call.
    if (this.state != 3 && this.state != 4 && this.state != 5) {
      this.pending = false;
      this.steady = false;
      this.moving = false;
      this.resumed = false;
    } else {
      if (resumedRequest) {
        this.pending = true;
      }
      // The resume time comes from parsing timestamp with a fixed pattern. If parsing fails it is
      // taken as one minute before now, which is under the 600 s limit, so a confirmed resume
      // condition still counts.
      SimpleDateFormat format = new SimpleDateFormat(decode(1468, '\0', 20).intern());
      Date tempDate = new Date();
      long offset = 0L;
      try {
        tempDate = format.parse(timestamp);
      } catch (ParseException e) {
        offset = -60000L;
      }
      long resumeTime = offset + tempDate.getTime();
      if (resumeCondition == 1 && resumeConfirmed == 1
          && (System.currentTimeMillis() - resumeTime) / 1000L < 600L) {
        this.resumed = true;
      }
    }
    switch (this.state) {
      // Moving: clears the counters and waits. A run starts only when the current call is not
      // forced and a restart is requested, a step signal is present, or the previous call was
      // forced.
      case 1: {
        this.elapsedSeconds = 0L;
        fixTimeSeconds = -1L;
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(1488, '\0', 13).intern(),
            decode(1501, '\0', 9).intern(), fixTimeSeconds);
        this.fixCount = 0;
        this.speedCounter = 0;
        if (!restartRequest && effectiveStep != 1 && !this.restartRequested || forceUpdate) {
          break;
        }
        // statusText names every reason that applied, joined together.
        statusText = (restartRequest ? decode(1510, '\u36b6', 19).intern() : "")
            + (effectiveStep == 1 ? decode(1529, '\u102a', 21).intern() : "")
            + (this.restartRequested ? decode(1550, '\0', 22).intern() : "")
            + decode(1572, '\u4cea', 20).intern();
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.STATE, decode(661, '\u087f', 2).intern(), 2,
            decode(663, '\ubb52', 4).intern(), this.state, decode(1592, '\u16d0', 136).intern(),
            decode(1728, '\u8c58', 18).intern(), restartRequest, decode(1746, '\u4626', 12).intern(),
            effectiveStep, decode(1758, '\u5a8d', 10).intern(), this.restartRequested,
            decode(1768, '\0', 10).intern(), forceUpdate);
        // Starting a run: state 2, tracker started on the first provider name, shared sessionState
        // 1, first check within 60 s, and the session clocks and sample baseline reset.
        this.state = 2;
        LocationTracker.getInstance().start(decode(943, '\0', 19).intern(), isMoving, effectiveStep == 1);
        sessionState = 1;
        exitSignal = false;
        this.elapsedSeconds = 0L;
        nextCheckTime = SystemClock.elapsedRealtime() + 60000L;
        statusMessage = decode(1778, '\0', 19).intern();
        startTime = SystemClock.elapsedRealtime();
        startWallTime = System.currentTimeMillis();
        sampleDelta = 0.0;
        savedDelta = 0.0;
        this.lastSample = sample;
        steady = false;
        moving = false;
        // A slow valid fix at the start seeds the average as the first of five samples and pulls
        // the check to 10 s ahead; fixTimeSeconds 0 records that the fix came at once.
        if (fixValid == 1 && speed < 2.0) {
          fixTimeSeconds = 0L;
          sessionStartPoint = point;
          this.fixCount = 1;
          sumLat = point.Lat;
          sumLong = point.Long;
          sampleTotal = 1.0;
          distanceSum = dist;
          fixStarted = 1;
          fixTime = System.currentTimeMillis();
          currentPoint.Lat = point.Lat;
          currentPoint.Long = point.Long;
          fixAccuracy = (int) accuracy;
          averageDistance = dist;
          averageAccuracy = (int) accuracy;
          nextCheckTime = SystemClock.elapsedRealtime() + 10000L;
          moveDistance = 0.0;
          ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(1306, '\0', 11).intern(),
              decode(1317, '\ub4f9', 3).intern(), currentPoint.Lat, decode(1320, '\0', 4).intern(),
              currentPoint.Long, decode(1324, '\u0e84', 8).intern(), fixAccuracy, decode(1332, '\0', 4).intern(), -1,
              decode(1336, '\u594a', 9).intern(), 2, decode(1345, '\0', 16).intern(),
              decode(1302, '\u7118', 4).intern(), decode(1361, '\0', 7).intern(), decode(1797, '\0', 12).intern(),
              decode(1809, '\u0eaf', 14).intern(), 1);
        }
        break;
      }
      case 2: {
        // Averaging; elapsed is counted in wall-clock seconds since the run start.
        this.elapsedSeconds = (System.currentTimeMillis() - startWallTime) / 1000L;
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(1823, '\0', 21).intern(),
            decode(1844, '\u8625', 14).intern(), this.elapsedSeconds, decode(1858, '\0', 14).intern(), fixValid,
            decode(784, '\0', 5).intern(), speed, decode(1872, '\uc346', 14).intern(), this.fixCount,
            decode(1886, '\0', 6).intern(), nextCheckTime);
        // An exit signal arms a one-time check of later history before the stop point is fixed.
        if (!fixCompleted && exitSignal) {
          fixCompleted = true;
          ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(1892, '\u98b5', 41).intern());
        }
        // Slow valid fixes build the average: the first seeds the sums, the next four add to them,
        // and currentPoint is the mean. fixAccuracy keeps the sum and averageAccuracy the mean:
        // accuracies of 10, 12, 8, 14 and 16 give a sum of 60 and a mean of 12. Slow fixes after
        // the fifth change only moveDistance.
        if (fixValid == 1 && speed < 2.0) {
          if (this.fixCount == 0) {
            fixTimeSeconds = this.elapsedSeconds;
            fixTime = System.currentTimeMillis();
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(1933, '\u9b7a', 15).intern(),
                this.elapsedSeconds);
            this.fixCount = 1;
            sessionStartPoint = point;
            sumLat = point.Lat;
            sumLong = point.Long;
            sampleTotal = 1.0;
            distanceSum = dist;
            fixStarted = 1;
            currentPoint.Lat = point.Lat;
            currentPoint.Long = point.Long;
            fixAccuracy = (int) accuracy;
            averageDistance = dist;
            averageAccuracy = (int) accuracy;
            nextCheckTime = SystemClock.elapsedRealtime() + 10000L;
          } else if (this.fixCount < 5) {
            sumLat += point.Lat;
            sumLong += point.Long;
            distanceSum += dist;
            sampleTotal += 1.0;
            this.fixCount++;
            fixAccuracy += (int) accuracy;
            averageAccuracy = fixAccuracy;
            currentPoint.Lat = sumLat / sampleTotal;
            currentPoint.Long = sumLong / sampleTotal;
            averageDistance = distanceSum / sampleTotal;
            averageAccuracy = (int) (averageAccuracy / sampleTotal);
            // A check more than 2 s overdue is rescheduled 10 s ahead; a pending check is kept.
            if (nextCheckTime < SystemClock.elapsedRealtime() - 2000L) {
              nextCheckTime = SystemClock.elapsedRealtime() + 10000L;
            }
          }
          moveDistance = distanceBetween(point, sessionStartPoint);
          ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(1306, '\0', 11).intern(),
              decode(1317, '\ub4f9', 3).intern(), point.Lat, decode(1320, '\0', 4).intern(), point.Long,
              decode(1324, '\u0e84', 8).intern(), accuracy, decode(1332, '\0', 4).intern(), -1,
              decode(1336, '\u594a', 9).intern(), 2, decode(1345, '\0', 16).intern(),
              decode(1302, '\u7118', 4).intern(), decode(1361, '\0', 7).intern(), decode(1797, '\0', 12).intern(),
              decode(1809, '\u0eaf', 14).intern(), this.fixCount);
        }
        int candidateIndex = -1;
        // With five fixes and the exit armed, the service history newer than the first fix is
        // walked from the newest entry back, stopping before index 0. A fix more than 100 m from
        // the average with accuracy of 50 m or better replaces the stop point at once if it is
        // over 20 s old. Otherwise it is remembered and the walk continues, so the oldest such
        // young fix is used after the loop. Either way the arm is cleared.
        if (fixCompleted && this.fixCount >= 5) {
          Location checkLocation = new Location("");
          checkLocation.setLatitude(currentPoint.Lat);
          checkLocation.setLongitude(currentPoint.Long);
          checkLocation.setAccuracy(fixAccuracy);
          ArrayList<Location> checkHistory = MobilityService.getLocationHistory();
          ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(1948, '\0', 11).intern(),
              checkHistory.size(), decode(1959, '\ufe99', 27).intern(), fixTime);
          int index = checkHistory.size() - 1;
          while (index > 0 && checkHistory.get(index).getTime() > fixTime) {
            Location candidate = checkHistory.get(index);
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(1986, '\u98ac', 28).intern(),
                candidate.getLatitude(), candidate.getLongitude(), candidate.getAccuracy(), candidate.getTime());
            double gap = checkLocation.distanceTo(candidate);
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(2014, 'Y', 22).intern(), gap);
            if (gap > 100.0 && candidate.getAccuracy() <= 50.0F) {
              if ((System.currentTimeMillis() - candidate.getTime()) / 1000L > 20L) {
                ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG,
                    decode(2036, '\0', 49).intern());
                currentPoint.Lat = candidate.getLatitude();
                currentPoint.Long = candidate.getLongitude();
                fixAccuracy = (int) candidate.getAccuracy();
                fixCompleted = false;
                candidateIndex = index;
                break;
              }
              candidateIndex = index;
            }
            index--;
          }
          ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(2085, '\0', 37).intern());
          if (fixCompleted && candidateIndex != -1) {
            currentPoint.Lat = checkHistory.get(candidateIndex).getLatitude();
            currentPoint.Long = checkHistory.get(candidateIndex).getLongitude();
            fixAccuracy = (int) checkHistory.get(candidateIndex).getAccuracy();
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(2122, '\0', 22).intern(),
                decode(2144, '\u24ac', 15).intern(), currentPoint.Lat, currentPoint.Long, fixAccuracy);
          }
          fixCompleted = false;
        }
        // Degraded marks a session that still has no fix after 20 s while a check is pending; it
        // later forces fixAccuracy to -2.
        if (fixValid != 1 && this.elapsedSeconds > 20L && this.fixCount == 0 && !degraded
            && nextCheckTime > SystemClock.elapsedRealtime()) {
          degraded = true;
        }
        // With five fixes, state 3 follows an exit signal or more than 900 s. fixAccuracy turns
        // from the sum into the mean, the check is set 10 s ahead, and the leg to the stop point
        // joins travelDistance.
        if ((exitSignal || this.elapsedSeconds > 900L) && this.fixCount >= 5) {
          fixAccuracy = (int) (fixAccuracy / sampleTotal);
          ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.STATE, decode(661, '\u087f', 2).intern(), 3,
              decode(663, '\ubb52', 4).intern(), this.state, decode(2159, '\0', 165).intern(),
              decode(2324, '\ub53d', 19).intern(), exitSignal, decode(1844, '\u8625', 14).intern(),
              this.elapsedSeconds, decode(1872, '\uc346', 14).intern(), this.fixCount);
          // sessionTag lists the reasons that applied and the fix count.
          sessionTag = (exitSignal ? decode(2343, '\uf83d', 7).intern() : "")
              + (this.elapsedSeconds > 900L ? decode(2350, '\ufec1', 18).intern() : "")
              + decode(2368, '\0', 22).intern() + this.fixCount;
          this.state = 3;
          nextCheckTime = SystemClock.elapsedRealtime() + 10000L;
          if (lastMovePoint.Lat > 0.0 && lastMovePoint.Long > 0.0) {
            travelDistance += (long) distanceBetween(lastMovePoint, currentPoint);
          }
          lastMovePoint = currentPoint;
          if (degraded) {
            fixAccuracy = -2;
          }
        }
        // With fewer than five fixes, the same triggers apply once more than 60 s have passed. If
        // some fixes were averaged, their mean is used as it is. If none were, the point falls
        // back to the newest accurate buffered fix, then to the newest fix with accuracy above 200
        // m, and otherwise stays unset with fixAccuracy -1, or -2 when degraded.
        if ((exitSignal || this.elapsedSeconds > 900L) && this.elapsedSeconds > 60L && this.fixCount < 5) {
          ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.STATE, decode(661, '\u087f', 2).intern(), 3,
              decode(663, '\ubb52', 4).intern(), this.state, decode(2390, '\0', 199).intern(),
              decode(2324, '\ub53d', 19).intern(), exitSignal, decode(1844, '\u8625', 14).intern(),
              this.elapsedSeconds, decode(1872, '\uc346', 14).intern(), this.fixCount);
          sessionTag = (exitSignal ? decode(2343, '\uf83d', 7).intern() : "")
              + (this.elapsedSeconds > 900L ? decode(2350, '\ufec1', 18).intern() : "")
              + decode(2368, '\0', 22).intern() + this.fixCount;
          this.state = 3;
          if (this.fixCount > 0) {
            nextCheckTime = SystemClock.elapsedRealtime() - 1000L;
            fixAccuracy = (int) (fixAccuracy / sampleTotal);
            if (lastMovePoint.Lat > 0.0 && lastMovePoint.Long > 0.0) {
              travelDistance += (long) distanceBetween(lastMovePoint, currentPoint);
            }
            lastMovePoint = currentPoint;
            if (degraded) {
              fixAccuracy = -2;
            }
          } else {
            if (fixAccuracy == 0) {
              fixAccuracy = -1;
              currentPoint.Lat = -1000.0;
              currentPoint.Long = -1000.0;
            }
            if (degraded) {
              fixAccuracy = -2;
            }
            if (historyFixes.size() > 0 || recentFixes.size() > 0) {
              if (historyFixes.size() > 0) {
                currentPoint.Lat = historyFixes.lastElement().getLatitude();
                currentPoint.Long = historyFixes.lastElement().getLongitude();
                fixAccuracy = (int) historyFixes.lastElement().getAccuracy();
                historyFixes.lastElement().getTime();
              } else if (recentFixes.size() > 0 && recentFixes.lastElement().getTime() > 0L) {
                currentPoint.Lat = recentFixes.lastElement().getLatitude();
                currentPoint.Long = recentFixes.lastElement().getLongitude();
                fixAccuracy = (int) recentFixes.lastElement().getAccuracy();
              }
            }
          }
          // With no history candidate chosen, the newer service history is logged as text, one fix
          // per entry, stopping before index 2.
          if (this.state == 3 && candidateIndex == -1) {
            ArrayList<Location> checkHistory = MobilityService.getLocationHistory();
            int last = checkHistory.size() - 1;
            String logStr = "";
            for (int index = last; index > 1 && checkHistory.get(index).getTime() > fixTime; index--) {
              logStr += checkHistory.get(index).getLatitude() + decode(2589, '\uc56e', 1).intern();
              logStr += checkHistory.get(index).getLongitude() + decode(2589, '\uc56e', 1).intern();
              logStr += checkHistory.get(index).getAccuracy() + decode(2589, '\uc56e', 1).intern();
              logStr += checkHistory.get(index).getTime() + decode(2590, '\0', 1).intern();
            }
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(2122, '\0', 22).intern(),
                decode(2591, '\0', 31).intern(), logStr);
          }
          if (lastMovePoint.Lat > 0.0 && lastMovePoint.Long > 0.0) {
            travelDistance += (long) distanceBetween(lastMovePoint, currentPoint);
          }
          lastMovePoint = currentPoint;
          nextCheckTime = SystemClock.elapsedRealtime() - 1000L;
        }
        // A run of more than 1800 s without any exit signal gives up: state 0, session cleared,
        // buffers trimmed. This test runs after the state 3 transitions of the same call and
        // overrides them.
        if (!exitSignal && this.elapsedSeconds > 1800L) {
          lastRequestTime = SystemClock.elapsedRealtime();
          ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.STATE, decode(661, '\u087f', 2).intern(), 0,
              decode(663, '\ubb52', 4).intern(), this.state, decode(2622, '\u5f47', 121).intern(),
              decode(2324, '\ub53d', 19).intern(), exitSignal, decode(1844, '\u8625', 14).intern(),
              this.elapsedSeconds);
          this.state = 0;
          nextCheckTime = SystemClock.elapsedRealtime() - 1000L;
          resetSession();
          trimHistory();
        }
        // On the call that entered state 3, the stop point is published with the session start as
        // its time, and with 10 m accuracy when fixAccuracy is not positive.
        if (this.state == 3) {
          Location stopLoc = new Location(decode(1298, '\0', 4).intern());
          stopLoc.setLatitude(currentPoint.Lat);
          stopLoc.setLongitude(currentPoint.Long);
          stopLoc.setAccuracy(fixAccuracy > 0 ? fixAccuracy : 10.0F);
          stopLoc.setTime(startWallTime);
          Bundle extras = new Bundle();
          extras.putString(decode(1282, '\u4802', 4).intern(), decode(2743, '\0', 7).intern());
          stopLoc.setExtras(extras);
          MobilityService.publishLocation(stopLoc);
        }
        break;
      }
      case 3:
        // 180 s after the run start the stop becomes settled in state 5, and the buffers are
        // trimmed.
        this.elapsedSeconds = (System.currentTimeMillis() - startWallTime) / 1000L;
        if (fixValid == 1) {
          moveDistance = distanceBetween(point, currentPoint);
        }
        if (this.elapsedSeconds > 180L) {
          ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.STATE, decode(661, '\u087f', 2).intern(), 5,
              decode(663, '\ubb52', 4).intern(), this.state, decode(2750, '\0', 76).intern(),
              decode(1844, '\u8625', 14).intern(), this.elapsedSeconds);
          this.state = 5;
          lastRequestTime = SystemClock.elapsedRealtime();
          trimHistory();
        }
        break;
      // Returning within 30 m of the stop point settles again, and moving more than 50 m away in
      // state 5 goes to state 4, so distances between 30 and 50 m do not flip the state back and
      // forth.
      case 4:
        this.elapsedSeconds = (System.currentTimeMillis() - startWallTime) / 1000L;
        if (fixValid == 1) {
          moveDistance = distanceBetween(point, currentPoint);
          if (moveDistance < 30.0) {
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.STATE, decode(661, '\u087f', 2).intern(),
                5, decode(663, '\ubb52', 4).intern(), this.state, decode(2826, '\0', 107).intern(),
                decode(1858, '\0', 14).intern(), fixValid, decode(2933, '\0', 12).intern(), moveDistance);
            this.state = 5;
          }
        }
        break;
      case 5:
        this.elapsedSeconds = (System.currentTimeMillis() - startWallTime) / 1000L;
        if (fixValid == 1) {
          moveDistance = distanceBetween(point, currentPoint);
          if (moveDistance > 50.0) {
            settledFlag = 0;
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.STATE, decode(661, '\u087f', 2).intern(),
                4, decode(663, '\ubb52', 4).intern(), this.state, decode(2945, '\ua162', 102).intern(),
                decode(1858, '\0', 14).intern(), fixValid, decode(2933, '\0', 12).intern(), moveDistance);
            this.state = 4;
          }
        }
        break;
      default:
        break;
    }
    // Saved for case 1 on the next call.
    restartRequested = forceUpdate;
    summary += statusMessage;
    summary += decode(57, '\ueea8', 3).intern();
    // recentDistance and previousDistance shift only on a valid fix with a usable fixAccuracy; the
    // first such fix fills both, so the first delta is 0. Any other call resets recentDistance to
    // -1.
    if (fixValid == 1 && fixAccuracy >= 0) {
      if (recentDistance == -1.0) {
        previousDistance = moveDistance;
        recentDistance = moveDistance;
      } else {
        previousDistance = recentDistance;
        recentDistance = moveDistance;
      }
      lastDistanceInt = (int) moveDistance;
    } else {
      recentDistance = -1.0;
    }
    debugLog += decode(3047, '\0', 18).intern() + this.elapsedSeconds + decode(79, '\0', 1).intern();
    debugLog += decode(3065, '\u00a8', 15).intern() + recentDistance + decode(79, '\0', 1).intern();
    // Drift is 0 outside states 4 and 5. Within one and a half times targetRadius, a valid fix
    // with accuracy under 100 m and stepCount above 0 adds the approach since the last fix,
    // clamped to ±3 m; farther out, drift decays by 5% per call. It is floored at -15.
    if (this.state != 4 && this.state != 5 || fixAccuracy < 0) {
      drift = 0.0;
    } else {
      if (recentDistance < targetRadius * 3 / 2 && fixValid == 1) {
        if (fixValid == 1 && accuracy < 100.0F && stepCount > 0) {
          double delta = previousDistance - recentDistance;
          if (delta > 3.0) {
            delta = 3.0;
          } else if (delta < -3.0) {
            delta = -3.0;
          }
          drift = delta + drift;
        }
      } else {
        drift = 0.95 * drift;
      }
      if (drift < -15.0) {
        drift = -15.0;
      }
      debugLog += decode(3080, '\u9406', 19).intern() + drift + decode(79, '\0', 1).intern();
      // Stop type 0 needs a valid fix inside targetRadius and a drift above both 7.5 and half the
      // distance: approaching 3 m per fix for three fixes gives a drift of 9, which detects at 14
      // m (half is 7) but not at 20 m (half is 10).
      if (fixValid == 1 && recentDistance < targetRadius && drift > recentDistance / 2.0 && drift > 7.5) {
        this.stopDetected = 1;
        stopType = 0;
        debugLog += decode(3099, '\ub294', 28).intern();
      } else {
        this.stopDetected = 0;
      }
      // Drift is then capped at the current distance, and a drift of exactly 0 never counts as a
      // stop.
      if (drift > recentDistance && recentDistance != -1.0) {
        drift = recentDistance;
      }
      if (drift == 0.0) {
        this.stopDetected = 0;
      }
    }
    // settledFlag rises only on a call that goes from state 4 back to state 5 after 180 s.
    if (previousState == 4 && this.state == 5 && this.elapsedSeconds > 180L) {
      settledFlag = 1;
    }
    if ((this.state == 4 || this.state == 5) && fixAccuracy >= 0) {
      // Stop type 1 is an active hold, stepCount above 0 and a valid fix within 15 m after 180 s;
      // stop type 2 is a lost signal after 180 s with no hold. A later rule overrides an earlier
      // one in the same call.
      if (this.elapsedSeconds > 180L && stopHoldUntil > SystemClock.elapsedRealtime() && stepCount > 0
          && fixValid == 1 && recentDistance < 15.0) {
        this.stopDetected = 1;
        stopType = 1;
        debugLog += decode(3127, '\0', 33).intern();
      }
      if (this.elapsedSeconds > 180L && stopHoldUntil == 0L && signalLost) {
        this.stopDetected = 1;
        stopType = 2;
        debugLog += decode(3160, '\u81b6', 27).intern();
      }
    }
    debugLog += decode(3187, '\0', 28).intern() + (stopHoldUntil - SystemClock.elapsedRealtime()) / 1000L
        + decode(79, '\0', 1).intern();
    if (stopType == 2) {
      summary += decode(3215, '\0', 26).intern();
    } else if (stopType == 1) {
      summary += decode(3241, '\0', 30).intern();
    } else if (stopType == 0) {
      summary += decode(3271, '\u6401', 34).intern();
    }
    // Each detection restarts the ten-minute hold, and the first detection with a valid fix
    // records the anchor.
    if (this.stopDetected == 1) {
      stopHoldUntil = SystemClock.elapsedRealtime() + 600000L;
      if (anchorDistance == -1.0 && fixValid == 1) {
        anchorDistance = recentDistance;
        anchorChanged = 1;
        anchorPoint.Lat = point.Lat;
        anchorPoint.Long = point.Long;
      }
    }
    // The anchor follows the distance in steps of more than 10 m; a non-positive distance on
    // either side clears it.
    if (anchorDistance > 0.0 && recentDistance > 0.0) {
      if (Math.abs(anchorDistance - recentDistance) > 10.0 && fixValid == 1) {
        anchorDistance = recentDistance;
        anchorChanged = 1;
        anchorPoint.Lat = point.Lat;
        anchorPoint.Long = point.Long;
      }
    } else {
      anchorDistance = -1.0;
    }
    // Remembered for the settled rule on the next call.
    previousState = this.state;
    ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(3305, '\0', 20).intern(),
        decode(3325, '\uae69', 6).intern(), statusMessage, decode(3331, '\0', 10).intern(), spread,
        decode(3341, '\0', 10).intern(), disabled, decode(3351, '\0', 3).intern(), reportCount,
        decode(3354, '\0', 4).intern(), reportTotal, decode(3358, '\uea75', 26).intern(), recentFixes.size(),
        decode(3384, '\0', 27).intern(), historyFixes.size(), decode(3411, '\uf5fd', 3).intern(), extraCount,
        decode(3414, '\0', 3).intern(), extraTotal);
  }

  public final void setSessionTag(String tag) {
    sessionTag = tag;
  }

  /**
   * Turning tracking off discards the accumulated travel distance.
   */
  public final void setTrackingEnabled(boolean enabled) {
    trackingEnabled = enabled;
    if (!enabled) {
      travelDistance = 0L;
    }
  }

  public final int getStopDetected() {
    return stopDetected;
  }

  /**
   * Returns 1 once per anchor change and clears the flag, so a second call without a new change
   * returns 0.
   */
  public final int getFastFlag() {
    int r = 1;
    if (anchorChanged == 1) {
      anchorChanged = 0;
    } else {
      r = 0;
    }
    return r;
  }

  public final int getState() {
    return state;
  }

  /**
   * Truncates toward zero; -1 still means no usable distance.
   */
  public final int getRecentDistance() {
    return (int) recentDistance;
  }

  // Keeps only the newest fix of each buffer.
  public final void trimHistory() {
    if (recentFixes.size() > 0) {
      Location last = recentFixes.lastElement();
      recentFixes.removeAllElements();
      recentFixes.add(last);
    }
    if (historyFixes.size() > 0) {
      Location last = historyFixes.lastElement();
      historyFixes.removeAllElements();
      historyFixes.add(last);
    }
    // Fixes timed at or before this moment are refused by update, and with a single entry left in
    // each buffer the next spread starts from scratch.
    lastCleanupTime = System.currentTimeMillis();
    ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode(3417, '\0', 11).intern());
  }

  public final int getDrift() {
    return (int) drift;
  }

  /**
   * Negative once the check time has passed.
   */
  public final long getSecondsUntilCheck() {
    return (nextCheckTime - SystemClock.elapsedRealtime()) / 1000L;
  }

  /**
   * Checks counted per 100 seconds since baseTime, with a zero span treated as one second: 30
   * counts over 60 s give 50.
   */
  public final int getEventRate() {
    long seconds = (SystemClock.elapsedRealtime() - baseTime) / 1000L;
    long denom = seconds == 0L ? 1L : seconds;
    return (int) (double) (eventCount * 100L / denom);
  }

  public final double getCurrentLongitude() {
    return currentPoint.Long;
  }

  public final double getCurrentLatitude() {
    return currentPoint.Lat;
  }

  public final double getAnchorLongitude() {
    return anchorPoint.Long;
  }

  public final long getFixTimeSeconds() {
    return fixTimeSeconds;
  }

  public final long getElapsedSeconds() {
    return elapsedSeconds;
  }

  public final long getStartWallTime() {
    return startWallTime;
  }

  public final double getAnchorLatitude() {
    return anchorPoint.Lat;
  }

  public final double getSampleDelta() {
    return sampleDelta;
  }

  public final double getLastSample() {
    return lastSample;
  }

  public final boolean isPending() {
    return pending;
  }

  public final boolean isResumed() {
    return resumed;
  }

  public final boolean isSteady() {
    return steady;
  }

  /**
   * Clears the motion flags without touching sampleDelta or the resume flags.
   */
  public final void resetMotion() {
    this.steady = false;
    this.moving = false;
  }
}
