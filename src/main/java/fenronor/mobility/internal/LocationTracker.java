package fenronor.mobility.internal;

import fenronor.pd.service.AlarmReceiver;
import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.util.StartServiceSource;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.concurrent.FutureTask;

/**
 * Location tracker is a state machine that fetches locations from different providers
 * and select best according to type and quality.
 */
public final class LocationTracker {

	private static char[] encodedChars = {};
	private static long decodeKey = -1689400569811560770L;

	public static Object lock = new Object();
	private static LocationTracker instance = null;
	public static LocationTracker getInstance(){
		if(instance == null){
			instance = new LocationTracker();
		}
		return instance;
	}

	/**
	 * Decodes a string from the encoded character table.
	 */
	private static String decode(int offset, char mask, int length) {
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			chars[i] = (char) (encodedChars[offset + i] ^ i * decodeKey ^ mask);
		}
		return new String(chars);
	}

	private SensorLocationRegistry registry;
	private MobilityService service;
	
	public TrackingState state = new TrackingState();
	public String provider = "";
	private int minIntervalSec = 15;
	private int maxAccuracy = 50;
	private int minDistance = 5;
	private int longIntervalSec = 120;
	private int shortIntervalSec = 60;
	private int extraDelay = 0;
	private int offsetSec = 60;
	private int freshnessSec = 1;
	private int retryCount = 1;
	private int maxDelaySec = 60;
	private int[] intervals = new int[] { longIntervalSec, shortIntervalSec };
	private int[] offsets = new int[] { 0, offsetSec };
	private Location anchorLocation = null;
	public boolean running = false;
	private long lastRequestTime = 0;
	private int gpsActive = 0;
	private int motionActive = 0;
	
	public Location lastProviderLocation = null;
	public Location acceptedLocation = null;
	private long acceptedTime = 0;
	private boolean hasAccepted = false;
	public Location candidateLocation = null;
	public Location secondaryLocation = null;
	private Location lastLocation;
	private boolean fastFix = false, firstProviderEnabled = false;
	
	private boolean secondProviderEnabled = false;
	private LocationListener passiveListener = new LocationListener() {
		public void onLocationChanged(Location newLocation) {
			synchronized (lock) {
				requestFix(false);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

	};
	private LocationListener gpsListener = new LocationListener() {
		public void onLocationChanged(Location newLocation) {
			if ((SystemClock.elapsedRealtime() - lastFixElapsed) < 3000) {
				fastFix = true;
			} else {
				fastFix = false;
			}
			lastFixElapsed = SystemClock.elapsedRealtime();
			synchronized (lock) {
				requestFix(false);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

	};
	private LocationManager locationManager = null;
	public String label = "";
	
	private double incomingValue = 0.0;
	public double storedValue = 0.0;
	
	public long motionStart = 0;
	public  long startTime = 0;
	long lastRestartTime = 0;
	private boolean needsRestart = false;
	private long lastCheckTime = 0;
	public long lastFixElapsed = 0;
	public Location currentLocation = null;
	private int delaySec = 0;
	private boolean listening = false;
	boolean wasStarted = false;
	public int failCount = 0;
	private AlarmManager alarmManager = null;

	
	
	private LocationTracker(){
	}
	
	private void pickBestLastKnown() {
		firstProviderEnabled = locationManager.isProviderEnabled(decode(647, '\u3dc9', 3).intern());
		secondProviderEnabled = locationManager.isProviderEnabled(decode(650, '\u4a62', 7).intern());
		currentLocation = null;
		if (firstProviderEnabled) {
			try {
				Location firstProviderLoc = locationManager.getLastKnownLocation(decode(647, '\u3dc9', 3).intern());
				currentLocation = firstProviderLoc;
			} catch(Exception e){

			}
		}
		if (secondProviderEnabled) {
			try {
				Location secondProviderLoc = locationManager.getLastKnownLocation(decode(650, '\u4a62', 7).intern());
				if (currentLocation != null) {
					if (secondProviderLoc != null) {
						double accuracyDiff = Math.abs(secondProviderLoc.getAccuracy()-currentLocation.getAccuracy());
						int timeDiff = Math.abs((int)((secondProviderLoc.getTime()-currentLocation.getTime())/1000));
						if (secondProviderLoc.getAccuracy() < currentLocation.getAccuracy()) {
							if (secondProviderLoc.getTime() > currentLocation.getTime()) {
								currentLocation = secondProviderLoc; 
							} else if (secondProviderLoc.getTime() < currentLocation.getTime() && accuracyDiff < timeDiff) {
								currentLocation = secondProviderLoc; 
							}
						}
					}
				} else {
					currentLocation = secondProviderLoc;
				}
			} catch(Exception e){

			}
		}
		if (currentLocation != null) {
			ServiceLogger.getInstance().log(
					ServiceLoggingSettings.LogType.i,
					decode(657, '\u065b', 24).intern(),
					decode(75, '\u3d00', 3).intern(), currentLocation.getLatitude(),
					decode(78, '\0', 4).intern(), currentLocation.getLongitude(),
					decode(82, '\u9255', 8).intern(), currentLocation.getAccuracy(),
					decode(90, '\u1058', 15).intern(), (System.currentTimeMillis()-currentLocation.getTime())/1000);

		}
	}
	
	private boolean requestFix(boolean force) {
		long now = System.currentTimeMillis();
		ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.i, decode(467, '\u8711', 17).intern(), decode(484, '\u5961', 9).intern(), force ? decode(493, '\uf823', 5).intern() : decode(498, '\u06fb', 18).intern());
		ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.b, decode(516, '\u7b75', 62).intern());
		boolean success = !force ? false : acceptLocation();
		if (!success) {
			pickBestLastKnown();
			success = acceptLocation();
		}
		Bundle extras = new Bundle();
		boolean stopped = false;
		if (success){
			extras.putString(decode(578, '\u86f8', 10).intern(), decode(588, '\uc70a', 17).intern());
			stopListening();
			stopped = true;
		} else if((!force) && (((now-lastRequestTime)/1000) > minIntervalSec)){
			failCount++;
			ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.i, decode(467, '\u8711', 17).intern(), decode(605, '\0', 22).intern(), failCount);
			if(failCount > 2 && acceptedTime > 0){
				state.notified = true;
				extras.putString(decode(578, '\u86f8', 10).intern(), decode(627, '\u4a53', 7).intern());
				stopListening();
				stopped = true;
			} else {
				scheduleAlarm(delaySec);
			}
		}
		ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.i, decode(467, '\u8711', 17).intern(), decode(634, '\u7781', 13).intern(), stopped);
		if(stopped && !force){
			ServiceLauncher.startMobilityService(service, StartServiceSource.c, extras);
		}
		return success;
	}
	

	private void scheduleAlarm(int delay){
		long now = System.currentTimeMillis();
		long nextTime = delay * 1000 + now;
		ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.i, decode(326, '\0', 15).intern(), decode(341, '\u309c', 10).intern(), nextTime, decode(351, '\ud84c', 16).intern(), (nextTime-now));
		Intent alarmIntent = new Intent(service, AlarmReceiver.class);
		alarmIntent.putExtra(decode(367, '\u0a22', 7).intern(), 1234568);
		alarmIntent.putExtra(decode(374, '\0', 8).intern(), provider);
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(service, 1234568, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		if(delay != 0){
			alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent);
		} else {
			alarmManager.cancel(pendingIntent);
		}
		MobilityService.setNextAlarmTime(nextTime);
	}
	
	private void stopListening() {
		if (listening) {
			registry.runAndWait(new FutureTask<Boolean>(new LocationUnregisterTask(registry, gpsListener)));
			registry.runAndWait(new FutureTask<Boolean>(new PassiveLocationUnregisterTask(registry, passiveListener)));
			listening = false;
			ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.i, decode(453, '\uf2c4', 14).intern());
		}
	}
	
	private void startListening () {
		lastRequestTime = System.currentTimeMillis();
		if (!listening) {
			if (MobilityService.hasCoarseLocationPermission()) {
				registry.runAndWait(new FutureTask<Boolean>(new PassiveLocationRegisterTask(registry, passiveListener)));
			}
			if (MobilityService.hasFineLocationPermission()) {
				registry.runAndWait(new FutureTask<Boolean>(new LocationRegisterTask(registry, gpsListener, 0L, 0.0F)));
			}
			listening = true;
			ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.i, decode(382, '\u42fb', 15).intern(), 
					decode(397, '\uf1e9', 26).intern(), MobilityService.hasCoarseLocationPermission(),
					decode(423, '\uf8e2', 30).intern(), MobilityService.hasFineLocationPermission());
		}	
	}
	
	public void setLabel(String label) {
		this.label  = label;
	}

	private void recalculateDelay(){
		long now = System.currentTimeMillis();
		int oldDelay = delaySec;
		delaySec = offsets[gpsActive] + intervals[motionActive];
		if(!running){
			return;
		}
		int nextDelay = delaySec - oldDelay;
		long next = MobilityService.getNextAlarmTime();
		int delay;
		if(nextDelay > 0){
			delay = (int)(next - now)/1000 + nextDelay;
		} else {
			if((next+nextDelay*1000) <= now){
				delay = 1;
			} else {
				delay = (int)(next - now)/1000 + nextDelay;
			}
		}
		scheduleAlarm(delay);
	}

	private boolean acceptLocation() {
		if (currentLocation != null && 
				(currentLocation.getTime() >= (System.currentTimeMillis()-freshnessSec*1000)) && 
				(currentLocation.getAccuracy() <= maxAccuracy)) {
			if (acceptedLocation == null) {
				acceptedLocation = currentLocation;
				acceptedTime = System.currentTimeMillis();
				hasAccepted = true;
				ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.i, decode(50, '\ubc71', 25).intern(),
						decode(75, '\u3d00', 3).intern(), acceptedLocation.getLatitude(),
						decode(78, '\0', 4).intern(), acceptedLocation.getLongitude(),
						decode(82, '\u9255', 8).intern(), acceptedLocation.getAccuracy(),
						decode(90, '\u1058', 15).intern(), (System.currentTimeMillis()-acceptedLocation.getTime())/1000);
				String prov = acceptedLocation.getProvider() == null ? decode(105, '\u8c5e', 4).intern() : acceptedLocation.getProvider();
				ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.b, decode(109, '\0', 11).intern(),
						decode(120, '\0', 3).intern(), acceptedLocation.getLatitude(),
						decode(123, '\ub9b2', 4).intern(), acceptedLocation.getLongitude(),
						decode(127, '\0', 8).intern(), acceptedLocation.getAccuracy(),
						decode(135, '\u7eab', 4).intern(), acceptedLocation.getTime(),
						decode(139, '\0', 9).intern(), 2,
						decode(148, '\u22dd', 16).intern(), prov,
						decode(164, '\u23ac', 7).intern(), decode(171, '\0', 4).intern(),
						decode(175, '\uebb7', 15).intern(), 1,
						decode(190, '\u5958', 13).intern(), 0);
			}
			if (anchorLocation != null && currentLocation.distanceTo(anchorLocation) > minDistance) {
				state.moved = true;
			} else {
				state.moved = false;
			}
			anchorLocation = currentLocation;
			if(candidateLocation == null){
				candidateLocation = currentLocation;
			}
			if(secondaryLocation == null){
				secondaryLocation = currentLocation;
			}
			lastLocation = currentLocation;
			if(provider.equalsIgnoreCase(decode(203, '\u03d5', 19).intern())){
				lastProviderLocation = currentLocation;
				storedValue = incomingValue;
			}
			ServiceLogger.getInstance().log(
					ServiceLoggingSettings.LogType.i,
					decode(222, '\u6b3e', 20).intern(),
					decode(242, '\ucf62', 8).intern(), decode(250, '\u278c', 4).intern(),
					decode(75, '\u3d00', 3).intern(), currentLocation.getLatitude(),
					decode(254, '\0', 9).intern(), currentLocation.getLongitude(),
					decode(82, '\u9255', 8).intern(), currentLocation.getAccuracy(),
					decode(90, '\u1058', 15).intern(), (System.currentTimeMillis()-currentLocation.getTime()));
			this.failCount = 0;
			return true;
		}
		if (currentLocation != null) {
			ServiceLogger.getInstance().log(
					ServiceLoggingSettings.LogType.i,
					decode(222, '\u6b3e', 20).intern(),
					decode(242, '\ucf62', 8).intern(), decode(263, '\0', 5).intern(),
					decode(75, '\u3d00', 3).intern(), currentLocation.getLatitude(),
					decode(254, '\0', 9).intern(), currentLocation.getLongitude(),
					decode(82, '\u9255', 8).intern(), currentLocation.getAccuracy(),
					decode(90, '\u1058', 15).intern(), (System.currentTimeMillis()-currentLocation.getTime()));
		} else {
			ServiceLogger.getInstance().log(
					ServiceLoggingSettings.LogType.i,
					decode(222, '\u6b3e', 20).intern(),
					decode(242, '\ucf62', 8).intern(), decode(263, '\0', 5).intern(),
					decode(268, '\ufb90', 20).intern());			
		}
		return false;
	}


	public void setSecondaryLocation(Location loc){
		secondaryLocation = loc;
	}

	public void setCandidateLocation(Location loc){
		candidateLocation = loc;
	}

	public void setMotionActive(boolean active) {
		int oldActive = motionActive;
		int newActive = active ? 1 : 0;
		if (oldActive != newActive) {
			motionActive = active ? 1 : 0;
			if(active){
				motionStart = System.currentTimeMillis();
			}  else {
				motionStart = 0;
				if(running){
					needsRestart = true;
				}
			}
			ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.i, decode(307, '\0', 10).intern(), decode(317, '\0', 9).intern(), active);
			recalculateDelay();
		}
		return;
	}

	public void setGpsActive(boolean active) {
		int oldActive = gpsActive;
		int newActive = active ? 1 : 0;
		if (oldActive != newActive) {
			gpsActive = active ? 1 : 0;;
			ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.i, decode(288, '\uf3bd', 11).intern(), decode(299, '\0', 8).intern(), active);
			recalculateDelay();
		}
		return;
	}

	public void start(String provider, boolean gpsActive, boolean motionActive) {
		state = new TrackingState();
		if(provider.equalsIgnoreCase(decode(203, '\u03d5', 19).intern())){
			lastProviderLocation  = null;
		}
		anchorLocation = null;
		setRunning(false);
		currentLocation = null;
		lastLocation = null;
		acceptedLocation = null;
		this.candidateLocation = null;
		fastFix = false;
		firstProviderEnabled = false;
		secondProviderEnabled = false;
		motionStart = 0;
		startTime = 0;
		lastCheckTime = 0;
		lastFixElapsed = 0;
		delaySec = 0;
		failCount = 0;
		acceptedTime = 0;

		needsRestart  = true;
		this.state.location = null;
		this.state.stale = false;		
		this.state.moved = false;		
		this.state.notified = false;
		
		setGpsActive(gpsActive);
		setMotionActive(motionActive);
		wasStarted = false;
		if (motionActive) {
			lastRestartTime = System.currentTimeMillis();
			wasStarted = true;
			MobilityService.onTrackerStarted();
		}
		offsets[0] = 0;
		offsets[1] = offsetSec;
		
		intervals[0] = longIntervalSec;
		intervals[1] = shortIntervalSec;
		this.provider = provider;
		startTime = System.currentTimeMillis();
		delaySec = offsets[gpsActive ? 1 : 0] + intervals[motionActive ? 1 : 0];
		setRunning(true);;
		ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.i, decode(13, '\0', 19).intern());
		MobilityService.setTrackingActive(true);
		MobilityService.setModeName(provider);
		restartTracking();
	}

	
	public boolean restartTracking () {
		scheduleAlarm(delaySec);
		lastCheckTime = System.currentTimeMillis();
		setRunning(true);
		boolean stop = true;
		if(!requestFix(true)){
			startListening();
			stop = false;
		}
		return stop;
	}
	
	private void setRunning(boolean set) {
		ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.i, decode(681, '\0', 24).intern(), set);
		running = set;
	}

	
	public void stop() {
		if(running){
			scheduleAlarm(0);
			stopListening();
			setRunning(false);
			MobilityService.setTrackingActive(false);
			MobilityService.setModeName("");
			ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.i, decode(32, '\ub14d', 18).intern());
		}
	}

	public void updateLocation(Location loc) {
		if(!listening){;
			currentLocation = loc;
			acceptLocation();
		}
	}
	
	public boolean isFastFix() {
		return fastFix;
	}

	public final class TrackingState {
		public Location location;
		public boolean stale;
		public boolean moved;
		public boolean notified;
		private LocationTracker tracker;
		public TrackingState() {
		}

		public TrackingState(LocationTracker locationTracker) {
			this.tracker = locationTracker;
			this.location = null;
			this.stale = false;		
			this.moved = false;		
			this.notified = false;
			this.location = null;
			this.stale = false;		
			this.moved = false;		
		}
	}

	public void attach(SensorLocationRegistry registry, MobilityService service) {
		this.service = service;
		this.locationManager = (LocationManager) this.service.getSystemService(decode(0, '\0', 8).intern());
		this.alarmManager = (AlarmManager) this.service.getSystemService(decode(8, '\u3236', 5).intern());
		this.registry = registry;
	}

	public void setIncomingValue(double incomingValue) {
		this.incomingValue = incomingValue;
	}

	public void setNeedsRestart(boolean needsRestart) {
		this.needsRestart = needsRestart;
	}

	public boolean isGpsActive() {
		return gpsActive == 1;
	}

	public boolean isMotionActive() {
		return motionActive == 1;
	}

	public String getProvider() {
		return provider;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isMonitoring() {
		return listening;
	}

	public long getStartTime() {
		return startTime;
	}

	public Location getAcceptedLocation() {
		return acceptedLocation;
	}

	public Location getLastLocation() {
		return lastLocation;
	}

	public Location getLastProviderLocation() {
		return lastProviderLocation;
	}

	/**
	 * @return the secondaryLocation
	 */
	public Location getSecondaryLocation() {
		return secondaryLocation;
	}

	/**
	 * @return the candidateLocation
	 */
	public Location getCandidateLocation() {
		return candidateLocation;
	}

	/**
	 * @return the wasStarted
	 */
	public boolean isWasStarted() {
		return wasStarted;
	}
	
	/**
	 * @return the lastRestartTime
	 */
	public long getLastRestartTime() {
		return lastRestartTime;
	}

	/**
	 * @return the needsRestart
	 */
	public boolean isNeedsRestart() {
		return needsRestart;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @return the acceptedTime
	 */
	public long getAcceptedTime() {
		return acceptedTime;
	}

	/**
	 * @return the failCount
	 */
	public int getFailCount() {
		return failCount;
	}

	/**
	 * @return the storedValue
	 */
	public double getStoredValue() {
		return storedValue;
	}

	/**
	 * @param lastRestartTime the lastRestartTime to set
	 */
	public void setLastRestartTime(long lastRestartTime) {
		this.lastRestartTime = lastRestartTime;
	}


}
