package fenronor.pd.service;

import fenronor.mobility.internal.ActivityHandler;
import fenronor.mobility.internal.ActivityRegisterTask;
import fenronor.mobility.internal.ActivityUnregisterTask;
import fenronor.mobility.internal.AlarmScheduler;
import fenronor.mobility.internal.BarometerRegisterTask;
import fenronor.mobility.internal.BarometerUnregisterTask;
import fenronor.mobility.internal.CrashReporter;
import fenronor.mobility.internal.DatabaseStore;
import fenronor.mobility.internal.GpsStatusRegisterTask;
import fenronor.mobility.internal.GpsStatusUnregisterTask;
import fenronor.mobility.internal.HttpHelper;
import fenronor.mobility.internal.JobScheduler;
import fenronor.mobility.internal.AccelerometerSample;
import fenronor.mobility.internal.LocationReporter;
import fenronor.mobility.internal.LocationTracker;
import fenronor.mobility.internal.StopDetector;
import fenronor.mobility.internal.MobilityRecord;
import fenronor.mobility.internal.MotionClassifier;
import fenronor.mobility.internal.NetworkRegisterTask;
import fenronor.mobility.internal.NetworkUnregisterTask;
import fenronor.mobility.internal.PermissionChecker;
import fenronor.mobility.internal.PermissionLogger;
import fenronor.mobility.internal.PlaceTracker;
import fenronor.mobility.internal.PoiManager;
import fenronor.mobility.internal.PoiTracker;
import fenronor.mobility.internal.ProfileSettings;
import fenronor.mobility.internal.ResultBroadcaster;
import fenronor.mobility.internal.SensorLocationRegistry;
import fenronor.mobility.internal.ServiceLogger;
import fenronor.mobility.internal.SettingsStore;
import fenronor.mobility.internal.SpeedAlert;
import fenronor.mobility.internal.StatsReporter;
import fenronor.mobility.internal.SystemTimeSource;
import fenronor.mobility.internal.TrackingController;
import fenronor.mobility.internal.UserStateFacade;
import fenronor.pd.service.api.common.Point;
import fenronor.pd.service.api.poi.POI;
import fenronor.pd.service.api.userprofile.UserProfile;
import fenronor.pd.service.api.userstate.UserState;
import fenronor.pd.service.api.userstate.UserStateConfig;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;
import fenronor.pd.service.userstate.EventSource;
import fenronor.pd.service.util.ServerAddresses;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Service;
import android.app.UiModeManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.FutureTask;

public class MobilityService extends Service {
	// debug log bits of logFlags
	public static int logFlags = 0;
	public static int debugLogFlag = 1;
	public static int placeLogFlag = 2;
	// feature bits of enabledFeatures
	public static int enabledFeatures = 0;
	public static int cameraFeatureMask = 1;
	public static int stopDetectionFeature = 2;
	public static boolean ownsData = true;
	public static String dataPackageName = "";
	// Wi-Fi names that opt out of collection
	public static String[] excludedProviders = { "_nomap" };
	public static String reportSettings = "";
	public static boolean k_2 = false;

	private static final String LOG_FILE = "mobility.log";
	private static final String CAMERA_FILE = "cameras.dat";
	private static final String POI_CACHE = "poi";
	private static final int SAMPLE_RATE_HZ = 5;
	private static final long ACTIVITY_INTERVAL_MS = 60000L;
	private static final int ALARM_INTERVAL = 60;
	private static final int HISTORY_SIZE = 100;
	private static final float PLACE_RADIUS = 50f;

	private static MobilityService instance;
	private static final ArrayList<Location> history = new ArrayList<Location>();
	private static long nextAlarmTime = 0;
	private static boolean trackingActive = false;
	private static boolean restartPending = false;
	private static String modeName = "";
	private static boolean detectionEnabled = false;
	private static int feedbackMode = 0;
	private static boolean feedbackMuted = false;
	private static boolean toneEnabled = false;
	private static boolean alertEnabled = false;
	private static boolean alertSuppressed = false;
	private static boolean sensorLoggingEnabled = false;

	private SensorLocationRegistry registry;
	private MobilityRecord record;
	private TrackingController trackingController;
	private MotionClassifier motionClassifier;
	private StopDetector stopDetector;
	private final ServiceCallback callback = new ServiceCallback();
	private UserStateFacade userStateFacade;
	private SystemTimeSource clock;
	private PoiManager poiManager;
	private PoiTracker poiTracker;
	private PlaceTracker placeTracker;
	private JobScheduler jobScheduler;
	private LocationReporter locationReporter;
	private DatabaseStore databaseStore;
	private SpeedAlert speedAlert;
	private GeoFenceAlert geoFenceAlert;

	private final AccelerometerListener accelerometerListener = new AccelerometerListener();
	private final FixListener fixListener = new FixListener();
	private final GpsListener gpsListener = new GpsListener();
	private final BarometerListener barometerListener = new BarometerListener();
	private final ActivityListener activityListener = new ActivityListener();
	private final PlaceHook placeHook = new PlaceHook();

	private Location lastLocation;
	private double altitude = 0.0;
	private int[] activityConfidences = new int[9];
	private boolean previouslyStill = false;
	private ArrayList<String> lastWifis = new ArrayList<String>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		dataPackageName = getPackageName();
		ServiceLogger logger = ServiceLogger.getInstance();
		logger.logDir = getExternalFilesDir(null);
		logger.logFile = new File(logger.logDir, LOG_FILE);
		logger.loggingSettings = new ArrayList<ServiceLoggingSettings>();
		logger.setEnabled((logFlags & debugLogFlag) > 0);

		CrashReporter.getInstance(this, getPackageName());
		if (SettingsStore.hasStateFile(this)) {
			SettingsStore.getInstance().load(this);
		}
		registry = new SensorLocationRegistry(this);
		LocationTracker.getInstance().attach(registry, this);
		record = new MobilityRecord();
		trackingController = new TrackingController(this, registry, record);
		motionClassifier = new MotionClassifier();
		motionClassifier.reset();
		stopDetector = new StopDetector();

		userStateFacade = new UserStateFacade(this, callback);
		clock = new SystemTimeSource();
		poiManager = new PoiManager(this, POI_CACHE);
		poiManager.locator.loadCaches();
		poiManager.listeners.add(new PoiEvents());
		poiTracker = new PoiTracker(this, clock, poiManager, new ProfileSettings(null), callback,
				new StatsReporter() {}, true, false);
		placeTracker = new PlaceTracker(this, userStateFacade, placeHook, poiTracker);
		jobScheduler = new JobScheduler(this, clock, callback);
		locationReporter = new LocationReporter(this);
		databaseStore = DatabaseStore.getInstance(this);
		speedAlert = new SpeedAlert(this, CAMERA_FILE);
		geoFenceAlert = new GeoFenceAlert(this);
		PermissionLogger.reportPermissions(this);

		registry.registerSensorListener(accelerometerListener, SAMPLE_RATE_HZ, 0);
		registry.runAndWait(new FutureTask<Boolean>(new NetworkRegisterTask(registry, fixListener)));
		registry.runAndWait(new FutureTask<Boolean>(new GpsStatusRegisterTask(registry, gpsListener)));
		registry.runAndWait(new FutureTask<Boolean>(new BarometerRegisterTask(registry, barometerListener)));
		registry.runAndWait(new FutureTask<Boolean>(
				new ActivityRegisterTask(registry, activityListener, ACTIVITY_INTERVAL_MS)));

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		AlarmScheduler.scheduleAlarm(this, ALARM_INTERVAL, alarmManager);
		AlarmScheduler.scheduleRepeatingAlarm(this, ALARM_INTERVAL, alarmManager);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if (UserState.FENRONOR_GET_CURRENT_USER_STATE.equals(action)) {
			userStateFacade.refresh();
		} else if (UserState.FENRONOR_GET_SPECIFIC_CURRENT_USER_STATE.equals(action)) {
			Object type = intent.getSerializableExtra(UserState.USER_STATE_CURRENT_PARAM);
			if (type instanceof UserStateActivityType) {
				userStateFacade.requestActivityUpdate((UserStateActivityType) type);
			} else if (type instanceof UserStateLocationType) {
				userStateFacade.requestLocationUpdate((UserStateLocationType) type);
			}
		} else if (UserState.FENRONOR_USER_STATE_CONFIG.equals(action)) {
			userStateFacade.applyConfig((UserStateConfig) intent.getSerializableExtra(UserState.CONFIG_EXTRA));
		} else if (UserProfile.FENRONOR_USER_PROFILE_REGISTER.equals(action)) {
			poiTracker.setPaused(false);
		} else if (UserProfile.FENRONOR_CURRENT_USER_PROFILE_REQUEST.equals(action)) {
			Intent reply = new Intent(UserProfile.FENRONOR_CURRENT_USER_PROFILE);
			reply.putExtra(UserProfile.PROFILE_UPDATE, poiTracker.configStore.buildUserProfile());
			sendBroadcast(reply);
		} else if (action != null && action.equals(AlarmReceiver.restartAction())) {
			LocationTracker.getInstance().restartTracking();
		} else if (action != null && action.equals(AlarmReceiver.jobAction())) {
			jobScheduler.reportIfDue();
		} else {
			// started by ServiceLauncher: alarm tick, or the tracker's fix request ended
			motionClassifier.decrementActivityFlag();
			motionClassifier.decrementHoldTicks();
			motionClassifier.decrementPeakTicks();
			motionClassifier.flushAlert();
			motionClassifier.decrementAlertTicks();
			jobScheduler.reportIfDue();
			poiTracker.flushPending();
			updateStopDetector(LocationTracker.getInstance().getAcceptedLocation(), false);
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		registry.unregisterSensorListener(accelerometerListener);
		registry.runAndWait(new FutureTask<Boolean>(new NetworkUnregisterTask(registry, fixListener)));
		registry.runAndWait(new FutureTask<Boolean>(new GpsStatusUnregisterTask(registry, gpsListener)));
		registry.runAndWait(new FutureTask<Boolean>(new BarometerUnregisterTask(registry, barometerListener)));
		registry.runAndWait(new FutureTask<Boolean>(new ActivityUnregisterTask(registry, activityListener)));
		LocationTracker.getInstance().stop();
		poiTracker.stopAll();
		trackingController.refresh();
		SettingsStore.getInstance().save(this);
		if (placeHook.scanPending) {
			unregisterReceiver(placeHook);
		}
		instance = null;
		super.onDestroy();
	}

	private void onLocation(Location loc) {
		LocationTracker.getInstance().updateLocation(loc);
		addToHistory(loc);
		updateStopDetector(loc, false);
		poiManager.onLocation(loc, drivingMode());
		placeTracker.onLocation(loc);
		placeTracker.onLocationUpdate(loc);
		if ((enabledFeatures & cameraFeatureMask) > 0) {
			speedAlert.checkAlert(this, loc.getLongitude(), loc.getLatitude(), (int) loc.getSpeed(),
					(int) loc.getBearing(), true);
		}
		lastLocation = loc;
	}

	private void updateStopDetector(Location loc, boolean fromActivityUpdate) {
		double lat = loc == null ? -1000.0 : loc.getLatitude();
		double lon = loc == null ? -1000.0 : loc.getLongitude();
		double dist = loc != null && lastLocation != null ? loc.distanceTo(lastLocation) : 0.0;
		boolean moving = motionClassifier.isActive() == 1;
		boolean restart = restartPending;
		restartPending = false;
		stopDetector.update(this, false, moving, false, false, drivingMode(), motionClassifier.isActive(),
				activityConfidences[2], lat, lon, dist, loc == null ? 0.0 : loc.getSpeed(),
				loc != null && loc.hasAccuracy() ? 1 : 0, loc == null ? 0f : loc.getAccuracy(),
				activityConfidences[3] > 50, loc, restart, activityConfidences[0], fromActivityUpdate, 0L, altitude,
				0, 0, "", 0, 0, loc == null ? "" : loc.getProvider(), 0, 0);
	}

	// 1 while activity recognition reports driving
	private int drivingMode() {
		return activityConfidences[0] > 50 ? 1 : 0;
	}

	private static void addToHistory(Location loc) {
		synchronized (history) {
			history.add(loc);
			Collections.sort(history, new Comparator<Location>() {
				@Override
				public int compare(Location a, Location b) {
					return Long.compare(a.getTime(), b.getTime());
				}
			});
			while (history.size() > HISTORY_SIZE) {
				history.remove(0);
			}
		}
	}

	public static void log(String message) {
		ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, message);
	}

	// resource id of <pkg>.R.<type>.<name>, 0 if absent
	public static int getResourceId(String pkg, String type, String name) {
		try {
			return Class.forName(pkg + ".R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isDetectionEnabled() {
		return detectionEnabled;
	}

	public static String getModeName() {
		return modeName;
	}

	public static int getFeedbackMode() {
		return feedbackMode;
	}

	public static boolean isFeedbackMuted() {
		return feedbackMuted;
	}

	public static boolean isToneEnabled() {
		return toneEnabled;
	}

	public static void sendFeedback(MobilityService service, int code) {
		log("feedback " + code);
		Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(200L);
		}
	}

	// motion started the tracker: the stop detector restarts its session on its next update
	public static void onTrackerStarted() {
		restartPending = true;
	}

	public static boolean isAlertEnabled() {
		return alertEnabled;
	}

	public static boolean isAlertSuppressed() {
		return alertSuppressed;
	}

	public static boolean isSensorLoggingEnabled() {
		return sensorLoggingEnabled;
	}

	public static boolean isTrackingActive() {
		return trackingActive;
	}

	public static boolean isRecordingActive() {
		return instance != null && instance.trackingController.labeling.isActive();
	}

	public static void requestUpdates(int mode) {
		log("updates requested " + mode);
		if (LocationTracker.getInstance().isRunning()) {
			LocationTracker.getInstance().restartTracking();
		}
	}

	public static void publishLocation(Location location) {
		addToHistory(location);
	}

	public static void publishStop(MobilityService service, Location stopPoint, Location lastFix) {
		publishLocation(stopPoint);
		new ResultBroadcaster().fetchAndBroadcast(service, stopPoint.getLatitude(), stopPoint.getLongitude(),
				service.altitude, stopPoint.getAccuracy());
	}

	public static ArrayList<Location> getLocationHistory() {
		synchronized (history) {
			return new ArrayList<Location>(history);
		}
	}

	public static void setNextAlarmTime(long time) {
		nextAlarmTime = time;
	}

	public static long getNextAlarmTime() {
		return nextAlarmTime;
	}

	public static void setTrackingActive(boolean active) {
		trackingActive = active;
	}

	public static void setModeName(String name) {
		modeName = name;
	}

	// passive and network fixes allowed
	public static boolean hasCoarseLocationPermission() {
		return PermissionChecker.getInstance().isPermissionGranted(instance, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	// GPS fixes allowed
	public static boolean hasFineLocationPermission() {
		return PermissionChecker.getInstance().isPermissionGranted(instance, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	private final class AccelerometerListener implements SensorEventListener {
		@Override
		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0], y = event.values[1], z = event.values[2];
			motionClassifier.processSample(MobilityService.this, x, y, z);
			trackingController.labeling.addSample(new AccelerometerSample(x, y, z, event.timestamp),
					System.currentTimeMillis());
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}

	private final class FixListener implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {
			onLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}

	private final class GpsListener implements GpsStatus.Listener {
		@Override
		public void onGpsStatusChanged(int event) {
			if (event == GpsStatus.GPS_EVENT_STARTED || event == GpsStatus.GPS_EVENT_STOPPED) {
				LocationTracker.getInstance().setGpsActive(event == GpsStatus.GPS_EVENT_STARTED);
			}
		}
	}

	private final class BarometerListener implements SensorEventListener {
		@Override
		public void onSensorChanged(SensorEvent event) {
			altitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, event.values[0]);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}

	// confidences indexed by detected activity: 0 vehicle, 1 bicycle, 2 on foot, 3 still, 7 walking, 8 running
	private final class ActivityListener implements ActivityHandler {
		@Override
		public void onActivityUpdate(long timeMillis, int[] confidences) {
			previouslyStill = activityConfidences[3] > 50;
			activityConfidences = confidences;
			userStateFacade.dispatchEvent(EventSource.DRIVING_DETECTED, confidences[0] / 100f);
			userStateFacade.dispatchEvent(EventSource.CYCLING_DETECTED, confidences[1] / 100f);
			userStateFacade.dispatchEvent(EventSource.WALKING_DETECTED, confidences[7] / 100f);
			userStateFacade.dispatchEvent(EventSource.RUNNING, confidences[8] / 100f);
			updateStopDetector(lastLocation, true);
		}
	}

	private final class PoiEvents implements PoiManager.PoiListener {
		@Override
		public void onPoisUpdated(POI poi) {
			userStateFacade.dispatchEvent(EventSource.POI_ACTIVATED, 0f, poi);
		}

		@Override
		public void onPoiSelected(POI poi, float confidence) {
			userStateFacade.dispatchEvent(EventSource.POI, confidence, poi);
		}
	}

	// scans Wi-Fi for the place learner; isActive gates its history log
	private final class PlaceHook extends BroadcastReceiver implements PlaceTracker.TrackingHook {
		private boolean scanPending = false;

		@Override
		public void onTrigger() {
			if (scanPending) {
				return;
			}
			scanPending = true;
			registerReceiver(this, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).startScan();
		}

		@Override
		public boolean isActive() {
			return (logFlags & placeLogFlag) > 0;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (!scanPending) {
				return;
			}
			scanPending = false;
			unregisterReceiver(this);
			ArrayList<String> wifis = new ArrayList<String>();
			for (ScanResult result : ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.getScanResults()) {
				wifis.add(result.BSSID);
			}
			lastWifis = wifis;
			if (lastLocation != null) {
				placeTracker.onPlacesScanned(lastLocation, wifis);
			}
		}
	}

	private final class ServiceCallback implements MobilityCallback {
		@Override
		public float getAccuracy() {
			return lastLocation == null ? 0f : lastLocation.getAccuracy();
		}

		@Override
		public Location getLocation() {
			return lastLocation;
		}

		@Override
		public Point getLastPoint() {
			return lastLocation == null ? new Point() : new Point(lastLocation.getLatitude(), lastLocation.getLongitude());
		}

		@Override
		public long getTimestamp() {
			return lastLocation == null ? 0L : lastLocation.getTime();
		}

		@Override
		public String getProvider() {
			return lastLocation == null ? "" : lastLocation.getProvider();
		}

		@Override
		public Point getCurrentPoint() {
			return stopDetector.currentPoint;
		}

		@Override
		public boolean isTracking() {
			return trackingActive;
		}

		@Override
		public boolean isRunning() {
			return LocationTracker.getInstance().isRunning();
		}

		@Override
		public boolean isConnected() {
			NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			return info != null && info.isConnected();
		}

		@Override
		public boolean isAllowed() {
			return isConnected();
		}

		@Override
		public boolean isLocationEnabled() {
			LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || isGpsEnabled();
		}

		@Override
		public float getSpeed() {
			return lastLocation == null ? 0f : lastLocation.getSpeed();
		}

		@Override
		public String getUrl(ServerAddresses addresses) {
			return HttpHelper.configUrl;
		}

		@Override
		public boolean isGpsEnabled() {
			return ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
		}

		@Override
		public boolean isNetworkAvailable() {
			return isConnected();
		}

		@Override
		public boolean isWifiAvailable() {
			return ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
		}

		@Override
		public boolean isActive() {
			return instance != null;
		}

		@Override
		public String getSessionId() {
			return poiTracker.getIdentifier();
		}

		@Override
		public boolean isReady() {
			return userStateFacade != null;
		}

		@Override
		public Point getHomeLocation() {
			return placeTracker.store.getPrimaryPoint();
		}

		@Override
		public Point getOfficeLocation() {
			return placeTracker.store.getSecondaryPoint();
		}

		@Override
		public Location getLastLocation() {
			return lastLocation;
		}

		@Override
		public boolean isAtHome() {
			return isAt(getHomeLocation());
		}

		@Override
		public boolean isNearHome() {
			return !Collections.disjoint(placeTracker.store.getPrimaryWifiIds(), lastWifis);
		}

		@Override
		public boolean isAtOffice() {
			return isAt(getOfficeLocation());
		}

		@Override
		public boolean isNearOffice() {
			return !Collections.disjoint(placeTracker.store.getSecondaryWifiIds(), lastWifis);
		}

		private boolean isAt(Point place) {
			if (lastLocation == null || place == null) {
				return false;
			}
			Location placeLocation = new Location("");
			placeLocation.setLatitude(place.getLat());
			placeLocation.setLongitude(place.getLon());
			return lastLocation.distanceTo(placeLocation) <= PLACE_RADIUS;
		}

		@Override
		public boolean isBluetoothConnected() {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			return adapter != null && (adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED
					|| adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED);
		}

		@Override
		public boolean isBluetoothEnabled() {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			return adapter != null && adapter.isEnabled();
		}

		@Override
		public boolean isCarConnected() {
			return ((UiModeManager) getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType()
					== Configuration.UI_MODE_TYPE_CAR;
		}

		@Override
		public float getDrivingScore() {
			return activityConfidences[0] / 100f;
		}

		@Override
		public float getWalkingScore() {
			return activityConfidences[7] / 100f;
		}

		@Override
		public boolean wasPreviouslyStill() {
			return previouslyStill;
		}
	}
}
