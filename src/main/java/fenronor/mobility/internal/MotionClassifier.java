/*
 * Turns a stream of accelerometer samples into an activity flag, an alert state and a shared
 * calibration state. Each processSample call removes gravity from the sample's magnitude and
 * tracks peaks and valleys around an exponential running average. It sorts each finished swing
 * into three ring buffers, whose sums give energySum, peakCount and the two peak counts. Energy
 * drives the activity flag, feedback and the location tracker, peak counts drive alerts, and large
 * swings in the last 16 raw samples drive the static calibration and stability state. reset() must
 * run before the first sample because it allocates every buffer, and the caller lowers flags and
 * ticks between samples through the decrement methods.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.analytics.FenronorServiceAnalyticsParams;

import android.media.AudioManager;
import android.media.ToneGenerator;

import java.util.Arrays;

/** Classifies accelerometer samples by peak amplitude and signal energy */
public final class MotionClassifier {

	/**
	 * Set to 1 when energySum reaches 60 and never cleared inside processSample, so it stays set
	 * until decrementActivityFlag or reset lowers it.
	 */
	public int activityFlag;

	/**
	 * Set to 1 when an alert is classified; flushAlert reports it while it is above 0, and
	 * decrementAlertTicks clears it.
	 */
	public int alertTicks;

	/**
	 * Equals the number of 1 entries in secondaryFlags, kept in step as slots are written and
	 * cleared.
	 */
	public int secondaryPeakCount;

	public FenronorServiceAnalyticsParams alertParams;

	/**
	 * Holds the last 16 raw samples per axis, with index 0 the newest.
	 */
	private double[] historyX, historyY, historyZ;

	/**
	 * A ring of windowFactor*15 slots; a slot is nonzero only where a swing larger than 3.0 ended,
	 * and energySum is their sum.
	 */
	private double[] amplitudes;

	/**
	 * Rings of windowFactor*20 slots: primary marks swings in (0.4, 3.0], secondary marks every
	 * swing above 0.2.
	 */
	private int[] primaryFlags, secondaryFlags;

	private double previousValue;

	/**
	 * Set to 10 when the magnitude rises by more than 1.5 from one sample to the next; here it is
	 * only logged and decremented.
	 */
	private int peakTicks;

	private int windowFactor;

	private int amplitudeIndex, primaryIndex, secondaryIndex;

	/**
	 * The phase flips whenever the magnitude crosses this average.
	 */
	private double runningAverage;

	/**
	 * Set to 5 whenever the magnitude exceeds 3.0.
	 */
	private int holdTicks;

	private int primaryPeakCount;

	/**
	 * 1 while tracking a peak, -1 while tracking a valley.
	 */
	private int phase;

	private double energySum;

	private double lastPeak, lastValley;

	private int peakCount;

	private int lastActivityFlag;

	/**
	 * -1 until the first sample, then 1 while waiting for 20 s of sustained energy to start the
	 * tracker, otherwise 0.
	 */
	private int mode = -1;

	/**
	 * Start of the current run of energySum above 60 while mode is 1; 0 means no run is in
	 * progress.
	 */
	private long lastTimestamp = 0;

	private boolean pendingFlag = false;

	private ToneGenerator toneGenerator;

	public long lastCalibrationMillis = 0;

	/**
	 * Static, so it is shared by every instance; reset() on any instance clears it.
	 */
	private static boolean calibrated = false;

	/**
	 * Static count of consecutive samples whose history bounds exceed ±7, capped at 10.
	 */
	private static int stableCount = 0;

	private static char[] decodeKey = new char[]{};

	private static long decodeSeed = 1058531873130980317L;

	public static boolean isCalibrated() {
		return calibrated;
	}

	public static boolean isStable() {
		return stableCount == 10;
	}

	public static void resetCalibration() {
		calibrated = false;
	}

	/** Compares the first eight values with the eight after them; returns the larger count of rises or drops above 2 */
	private static int countOutliers(double[] data) {
		int positive = 0, negative = 0;
		for (int i = 0; i <= 7; i++) {
			double diff = data[i] - data[i + 8];
			if (diff > 2)
				positive++;
			if (diff < -2)
				negative++;
		}
		return positive > negative ? positive : negative;
	}

	// decodes a string from the key table
	private static String decodeString(int offset, char key, int length) {
		char decoded[] = new char[length];
		for (int i = 0; i < length; i++)
			decoded[i] = (char) (decodeKey[offset + i] ^ (i * decodeSeed) ^ key);
		return new String(decoded);
	}

	public final void decrementHoldTicks() {
		if (holdTicks > 0)
			holdTicks--;
	}

	public final void decrementPeakTicks() {
		if (peakTicks > 0)
			peakTicks--;
	}

	public final void decrementAlertTicks() {
		if (alertTicks > 0)
			alertTicks--;
	}

	/**
	 * Returns 1 or 0 rather than a boolean.
	 */
	public final int isActive() {
		return activityFlag > 0 ? 1 : 0;
	}

	/** Resets all internal state */
	public final void reset() {
		// windowFactor must be set before the arrays below are sized: 5*15 gives 75 amplitude
		// slots and 5*20 gives 100 flag slots.
		windowFactor = 5;
		runningAverage = 0;
		holdTicks = 0;
		alertTicks = 0;
		phase = 1;
		lastPeak = 0;
		lastValley = 0;
		activityFlag = 0;
		amplitudeIndex = 0;
		secondaryIndex = 0;
		primaryIndex = 0;
		energySum = 0;
		lastActivityFlag = 0;
		primaryPeakCount = 0;
		secondaryPeakCount = 0;
		previousValue = 0;
		peakCount = 0;
		amplitudes = new double[windowFactor * 15];
		primaryFlags = new int[windowFactor * 20];
		secondaryFlags = new int[windowFactor * 20];
		Arrays.fill(amplitudes, 0);
		Arrays.fill(primaryFlags, 0);
		Arrays.fill(secondaryFlags, 0);
		historyX = new double[16];
		historyY = new double[16];
		historyZ = new double[16];
		Arrays.fill(historyX, 0);
		Arrays.fill(historyY, 0);
		Arrays.fill(historyZ, 0);
		// stableCount and mode are not restored here, so the stability run and the one-shot
		// tracker start carry over a reset.
		calibrated = false;
	}

	/** Processes one XYZ sample */
	public final void processSample(MobilityService service, float sx, float sy, float sz) {
		// With windowFactor 5 this is 1/25 = 0.04, so each new sample moves the average by 4
		// percent.
		double alpha = 1.0 / (windowFactor * 5); // averaging factor
		double beta = 1.0 - alpha;
		// At rest a reading such as (0, 0, 9.8) gives 0, so positive values mean acceleration
		// beyond gravity.
		double magnitude = Math.sqrt((double) sx * sx + (double) sy * sy + (double) sz * sz) - 9.8; // gravity removed net magnitude
		// mode is determined once, on the first sample
		if (mode < 0) {
			// Evaluated only once; mode 1 needs detection enabled, the tracker not yet started and
			// a matching mode name.
			mode = (MobilityService.isDetectionEnabled() && !LocationTracker.getInstance().wasStarted
					&& MobilityService.getModeName().equalsIgnoreCase(decodeString(0, '\0', 19).intern())) ? 1 : 0;
		}
		if (magnitude - previousValue > 1.5) {
			peakTicks = 10;
		}
		previousValue = magnitude;
		runningAverage = alpha * magnitude + beta * runningAverage;
		if (magnitude > 3.0) {
			holdTicks = 5;
		}
		// Before this slot is reused, its old value is removed from the sums, so energySum,
		// peakCount and both peak counts always match what the buffers hold.
		energySum -= amplitudes[amplitudeIndex];
		if (amplitudes[amplitudeIndex] > 0) {
			peakCount--;
		}
		amplitudes[amplitudeIndex] = 0.0;
		primaryPeakCount -= primaryFlags[primaryIndex];
		primaryFlags[primaryIndex] = 0;
		if (primaryPeakCount < 0) {
			primaryPeakCount = 0;
		}
		secondaryPeakCount -= secondaryFlags[secondaryIndex];
		secondaryFlags[secondaryIndex] = 0;
		if (secondaryPeakCount < 0) {
			secondaryPeakCount = 0;
		}
		// peak and valley detection
		if (phase == 1) {
			if (magnitude > lastPeak) {
				lastPeak = magnitude;
			}
			if (magnitude < runningAverage) {
				if (Math.abs(lastPeak - lastValley) > 3.0) {
					double amplitude = Math.min(Math.max(Math.abs(lastPeak - lastValley), 1), 6);
					amplitudes[amplitudeIndex] = amplitude;
					energySum += amplitude;
					peakCount++;
				} else if (Math.abs(lastPeak - lastValley) > 0.4) {
					primaryFlags[primaryIndex] = 1;
					primaryPeakCount++;
				}
				if (Math.abs(lastPeak - lastValley) > 0.2) {
					secondaryFlags[secondaryIndex] = 1;
					secondaryPeakCount++;
				}
				phase = -1;
				// The valley is seeded from the sample that crossed below the average.
				lastValley = magnitude;
			}
		} else if (phase == -1) {
			if (magnitude < lastValley) {
				lastValley = magnitude;
			}
			if (magnitude > runningAverage) {
				phase = 1;
				// The peak is seeded from the sample that crossed above the average.
				lastPeak = magnitude;
			}
		}
		// index advancement and rollover
		amplitudeIndex++;
		primaryIndex++;
		secondaryIndex++;
		if (amplitudeIndex >= windowFactor * 15) {
			amplitudeIndex = 0;
		}
		if (primaryIndex >= windowFactor * 20) {
			primaryIndex = 0;
		}
		if (secondaryIndex >= windowFactor * 20) {
			secondaryIndex = 0;
		}
		// activity determination
		if (energySum >= 60) {
			activityFlag = 1;
		}
		if (mode == 1) {
			// after more than 20 s of high energy, start the tracker and leave the mode
			if (!(energySum > 60)) {
				lastTimestamp = 0;
			} else if (lastTimestamp != 0) {
				if (System.currentTimeMillis() - lastTimestamp > 20000) {
					LocationTracker tracker = LocationTracker.getInstance();
					tracker.lastRestartTime = System.currentTimeMillis();
					tracker.wasStarted = true;
					MobilityService.onTrackerStarted();
					// reset() does not restore mode, so this start path runs at most once per
					// instance.
					mode = 0;
					ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.MOTION, decodeString(19, '\0', 29).intern(), decodeString(48, '\0', 49).intern());
				}
			} else {
				lastTimestamp = System.currentTimeMillis();
			}
		}
		// react to a change of the activity flag
		if (activityFlag != lastActivityFlag) {
			// feedback when activity starts
			if (activityFlag == 1 && MobilityService.getFeedbackMode() == 1 && !MobilityService.isFeedbackMuted()) {
				if (MobilityService.isToneEnabled()) {
					// The tone generator is created on first use and reused after that.
					if (toneGenerator == null)
						toneGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
					toneGenerator.startTone(93, 200);
				}
				MobilityService.sendFeedback(service, 15);
			}
			// The tracker is told on every change, in both directions.
			LocationTracker.getInstance().setMotionActive(activityFlag == 1);
			// start the tracker when activity starts
			if (activityFlag == 1 && MobilityService.isDetectionEnabled() && MobilityService.getModeName().equalsIgnoreCase(decodeString(0, '\0', 19).intern())) {
				LocationTracker tracker = LocationTracker.getInstance();
				tracker.lastRestartTime = System.currentTimeMillis();
				tracker.wasStarted = true;
				MobilityService.onTrackerStarted();
				ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.MOTION, decodeString(19, '\0', 29).intern(), decodeString(97, '\u9b13', 16).intern());
			}
		}
		// alert classification based on peak counts
		boolean enabled = MobilityService.isAlertEnabled();
		// Reported on every sample with at least 15 primary peaks, whether or not alerts are
		// enabled.
		if (primaryPeakCount >= 15) {
			Analytics.report(FenronorServiceAnalyticsParams.PEAKS_DETECTED);
		}
		if (enabled) {
			// Example: with 20 primary peaks, enabled and not suppressed gives PEAK_ALERT;
			// suppressed gives nothing until the count reaches 30 (PEAK_ALERT_HIGH); disabled also
			// needs 30 (PEAK_ALERT_INACTIVE).
			if (primaryPeakCount >= 15 && !MobilityService.isAlertSuppressed()) {
				alertTicks = 1;
				alertParams = FenronorServiceAnalyticsParams.PEAK_ALERT;
			} else if (primaryPeakCount >= 30) {
				alertTicks = 1;
				alertParams = FenronorServiceAnalyticsParams.PEAK_ALERT_HIGH;
			}
		} else if (primaryPeakCount >= 30) {
			alertTicks = 1;
			alertParams = FenronorServiceAnalyticsParams.PEAK_ALERT_INACTIVE;
		}
		// calibration based on outlier count in sensor history
		int outliers = countOutliers(historyX) + countOutliers(historyY) + countOutliers(historyZ);
		if (outliers > 15) {
			if (!calibrated) {
				if (MobilityService.getFeedbackMode() == 1 && !MobilityService.isFeedbackMuted()) {
					MobilityService.sendFeedback(service, 16);
				}
			}
			// Feedback is sent only on the transition to calibrated, but the timestamp is
			// refreshed on every sample that qualifies.
			calibrated = true;
			lastCalibrationMillis = System.currentTimeMillis();
		}
		// history shift and min/max tracking
		double minX = sx, minY = sy, maxX = sx, maxY = sy;
		for (int i = 15; i > 0; i--) {
			historyX[i] = historyX[i - 1];
			historyY[i] = historyY[i - 1];
			historyZ[i] = historyZ[i - 1];
			minX = Math.min(minX, historyX[i]);
			minY = Math.min(minY, historyY[i]);
			maxX = Math.max(maxX, historyX[i]);
			maxY = Math.max(maxY, historyY[i]);
		}
		historyX[0] = sx;
		historyY[0] = sy;
		historyZ[0] = sz;
		// count consecutive samples whose history bounds lie beyond ±7, capped at 10
		if (maxY > 7 || maxX > 7 || minY < -7 || minX < -7) {
			stableCount++;
		} else {
			stableCount = 0;
		}
		stableCount = stableCount > 10 ? 10 : stableCount;
		// Saved for the change detection on the next call.
		lastActivityFlag = activityFlag;
		// sensor debug log
		if (MobilityService.isSensorLoggingEnabled()) {
			ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.SENSOR, decodeString(113, '\u1fb5', 18).intern(),
					decodeString(131, '\0', 1).intern(), sx, decodeString(132, '\0', 1).intern(), sy, decodeString(133, '\u6e41', 1).intern(), sz,
					decodeString(134, '\0', 9).intern(), magnitude, decodeString(143, '\u01df', 10).intern(), peakTicks,
					decodeString(153, '\0', 7).intern(), phase, decodeString(160, '\0', 8).intern(), energySum,
					decodeString(168, '\u8eb5', 13).intern(), peakCount, decodeString(181, '\uf90b', 9).intern(), holdTicks,
					decodeString(190, '\0', 5).intern(), lastPeak, decodeString(195, '\u780f', 7).intern(), lastValley);
		}
	}

	public final int getPrimaryPeakCount() {
		return primaryPeakCount;
	}

	/** Reports the pending alert parameters; returns 1 if an alert is pending, else 0 */
	public final int flushAlert() {
		// The alert is not cleared here; it keeps reporting until decrementAlertTicks or reset
		// lowers alertTicks.
		if (alertTicks > 0) {
			Analytics.report(alertParams);
			return 1;
		}
		return 0;
	}

	public final void decrementActivityFlag() {
		if (activityFlag > 0)
			activityFlag--;
	}

	public final void resetEnergySum() {
		energySum = 0;
	}

	public final int getPeakCount() {
		return peakCount;
	}

	public final long getCalibrationTime() {
		return lastCalibrationMillis;
	}

}
