package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.MobilityService$9;
import fenronor.pd.service.ServiceLoggingSettings;

import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.concurrent.FutureTask;

/**
 * Holds the listener groups for location, GPS status, sensor, barometer,
 * activity and batch updates.
 */
public final class SensorLocationRegistry {
	/**
	 * Offset subtracted from every character in decodeString.
	 */
	private static int MAX_QUEUE_SIZE = 64;

	private LocationManager locationManager;

	private SensorManager sensorManager;

	public SensorContext sensorHelper;

	private ServiceHub sourceHub;

	ListenerGroup<LocationListener> locationListeners;
	ListenerGroup<LocationListener> passiveLocationListeners;
	ListenerGroup<GpsStatus.Listener> gpsStatusListeners;
	ListenerGroup<SensorEventListener> sensorListeners;
	ListenerGroup<LocationListener> networkListeners;
	ListenerGroup<SensorEventListener> barometerListeners;
	ListenerGroup<ActivityHandler> activityListeners;
    ListenerGroup<LabelingCallback> batchListeners;

	public SensorLocationRegistry(MobilityService context) {
		sensorManager = (SensorManager) context.getSystemService(decodeString(5, 6, 175, "", false).intern());
		locationManager = (LocationManager) context.getSystemService(decodeString(5, 8, 171, "", false).intern());

		sensorHelper = new SensorContext();

		sourceHub = new ServiceHub(context, locationManager, this, sensorManager, sensorHelper);

		LocationListenerSource locationSource = new LocationListenerSource(sourceHub.service);
		LocationProvider locationProvider = new LocationProvider(sourceHub.locationManager, sourceHub.registry, locationSource);
		locationListeners = new ListenerGroup<LocationListener>(locationProvider, locationSource, new TimedFloatMinReducer());

		PassiveListenerSource passiveSource = new PassiveListenerSource(sourceHub.service);
		PassiveLocationProvider passiveProvider = new PassiveLocationProvider(sourceHub.locationManager, sourceHub.registry, passiveSource);
		passiveLocationListeners = new ListenerGroup<LocationListener>(passiveProvider, passiveSource, new TimedFloatMinReducer());

		GpsStatusSource gpsStatusSource = new GpsStatusSource(sourceHub.service);
		GpsStatusProvider gpsStatusProvider = new GpsStatusProvider(sourceHub.locationManager, sourceHub.registry, gpsStatusSource);
		gpsStatusListeners = new ListenerGroup<GpsStatus.Listener>(gpsStatusProvider, gpsStatusSource, new PassThroughReducer());

		SensorListenerSource sensorSource = new SensorListenerSource(sourceHub.service);
		SensorEventProvider sensorProvider = new SensorEventProvider(sourceHub.sensorManager, sensorSource);
		sensorListeners = new ListenerGroup<SensorEventListener>(sensorProvider, sensorSource, new RangeReducer());

		NetworkListenerSource networkSource = new NetworkListenerSource(sourceHub.service);
		NetworkLocationProvider networkProvider = new NetworkLocationProvider(sourceHub.locationManager, sourceHub.registry, networkSource);
		networkListeners = new ListenerGroup<LocationListener>(networkProvider, networkSource, new TimedFloatMinReducer());

		SensorAltitudeSource barometerSource = new SensorAltitudeSource(sourceHub.service);
		PressureSensorProvider barometerProvider = new PressureSensorProvider(sourceHub.sensorManager, barometerSource);
		barometerListeners = new ListenerGroup<SensorEventListener>(barometerProvider, barometerSource, new PassThroughReducer());

		ActivitySource activitySource = new ActivitySource(sourceHub.service);
		ActivityProvider activityProvider = new ActivityProvider(sourceHub.locationManager, activitySource, sourceHub.service);
		activityListeners = new ListenerGroup<ActivityHandler>(activityProvider, activitySource, new LongMinReducer());

		BatchSource batchSource = new BatchSource(sourceHub.service);
		BatchProvider batchProvider = new BatchProvider(sourceHub.locationManager, batchSource, sourceHub.sensorContext, sourceHub.service);
		batchListeners = new ListenerGroup<LabelingCallback>(batchProvider, batchSource, new UnsupportedReducer());
	}

    private static String decodeString(int offset, int n, int k, String data, boolean reverse) {
        char[] key = data.toCharArray();

        char[] buf = new char[n];
        for (int i=0; i<n; ++i) {
            buf[i] = (char) (key[i] + k);
            buf[i] -= MAX_QUEUE_SIZE;
        }

        if (offset > 0) {
            char[] constrainedBuf = new char[n];
            for (int i=0; i<n; ++i) constrainedBuf[i] = buf[i];
            for (int i=0; i<n-offset; ++i)
                buf[i] = constrainedBuf[i+offset];
            for (int i=n-offset; i<n; ++i)
                buf[i] = constrainedBuf[i-(n-offset)];
        }

        if (reverse) {
            char[] revBuf = new char[n];
            for (int i=0; i<n; ++i) {
                revBuf[i] = buf[n-i-1];
            }
            for (int i=0; i<n; ++i) {
                buf[i] = revBuf[i];
            }
        }

        return new String(buf);
    }

	/**
	 * Runs a task on the main thread and waits for its result.
	 * 
	 * @param task
	 *            Task to run.
	 * @return Task result, false if it failed.
	 */
	public final boolean runAndWait(final FutureTask<Boolean> task) {
		SerialUtil.runOnMainThread(new Runnable() {

			@Override
			public final void run() {
				task.run();
			}
		});

		boolean result;

		try {
			result = task.get();
		} catch (Exception e) {
			ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString(22, 25, 160, "", true).intern(), e);
			result = false;
		}

		return result;
	}

	/**
	 * Registers a sensor listener.
	 * 
	 * @param listener
	 *            Listener to register.
	 * @return Whether registering was successful or not.
	 */
	public final boolean registerSensorListener(MobilityService$9 listener, int sensor, int samplingPeriodUs) {
		return runAndWait(new FutureTask<Boolean>(new SensorRegisterTask(this, listener, sensor, samplingPeriodUs)));
	}

	/**
	 * Unregisters a sensor listener.
	 * 
	 * @param listener
	 *            Listener to unregister.
	 * @return Whether unregistering was successful or not.
	 */
	public final boolean unregisterSensorListener(MobilityService$9 listener) {
		return runAndWait(new FutureTask<Boolean>(new SensorUnregisterTask(this, listener)));
	}
}
