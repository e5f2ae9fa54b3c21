/*
 * Builds eight listener groups at construction, each pairing a provider that works with
 * LocationManager, SensorManager or the service, a source built on one shared SensorContext, and a
 * reducer. Registration goes through small Callable tasks that call offer or evict on a group.
 * registerSensorListener and unregisterSensorListener wrap such tasks in a FutureTask and pass
 * them to runAndWait, which runs the task on the main thread while the caller blocks for the
 * result. The groups are package-private so those tasks can reach them directly.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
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

	/**
	 * Obtained from the service in the constructor and handed to the GPS, passive, network and GPS
	 * status providers.
	 */
	private LocationManager locationManager;

	/**
	 * Obtained from the service in the constructor and handed to the accelerometer and barometer
	 * providers.
	 */
	private SensorManager sensorManager;

	public SensorContext sensorHelper;

	/**
	 * Package-private so the register and unregister tasks in this package can call offer and
	 * evict on these groups.
	 */
	ListenerGroup<LocationListener> locationListeners;
	ListenerGroup<LocationListener> passiveLocationListeners;
	ListenerGroup<GpsStatus.Listener> gpsStatusListeners;
	ListenerGroup<SensorEventListener> sensorListeners;
	ListenerGroup<LocationListener> networkListeners;
	ListenerGroup<SensorEventListener> barometerListeners;
	ListenerGroup<ActivityHandler> activityListeners;
    ListenerGroup<LabelingCallback> batchListeners;

	public SensorLocationRegistry(MobilityService context) {
		// Both services are looked up by names from decodeString, and the casts require the
		// returned objects to be a SensorManager and a LocationManager.
		sensorManager = (SensorManager) context.getSystemService(decodeString(5, 6, 175, "", false).intern());
		locationManager = (LocationManager) context.getSystemService(decodeString(5, 8, 171, "", false).intern());

		// This single SensorContext goes to every source and to the activity and batch providers,
		// so they all hold the same instance.
		sensorHelper = new SensorContext();

		LocationSensorSource locationSource = new LocationSensorSource(sensorHelper);
		GpsLocationTask locationProvider = new GpsLocationTask(context, locationManager, locationSource);
		// The GPS, passive and network location groups each use a TimedFloatMinReducer, matching
		// the TimedFloatValue parameters their register tasks offer.
		locationListeners = new ListenerGroup<LocationListener>(locationProvider, locationSource, new TimedFloatMinReducer());

		NetworkLocationSource passiveSource = new NetworkLocationSource(sensorHelper);
		PassiveLocationTask passiveProvider = new PassiveLocationTask(context, locationManager, passiveSource);
		passiveLocationListeners = new ListenerGroup<LocationListener>(passiveProvider, passiveSource, new TimedFloatMinReducer());

		GpsStatusSource gpsStatusSource = new GpsStatusSource(sensorHelper);
		LocationProviderMonitor gpsStatusProvider = new LocationProviderMonitor(context, locationManager, gpsStatusSource);
		// The GPS status and barometer groups use a PassThroughReducer, and their register tasks
		// offer them an AlwaysFalseCheck.
		gpsStatusListeners = new ListenerGroup<GpsStatus.Listener>(gpsStatusProvider, gpsStatusSource, new PassThroughReducer());

		SensorMotionSource sensorSource = new SensorMotionSource(sensorHelper);
		AccelerometerProvider sensorProvider = new AccelerometerProvider(sensorManager, sensorSource);
		// The sensor group uses a RangeReducer, and SensorRegisterTask offers it an IntRange built
		// from the sensor type and sampling period.
		sensorListeners = new ListenerGroup<SensorEventListener>(sensorProvider, sensorSource, new RangeReducer());

		NetworkLocationSensorSource networkSource = new NetworkLocationSensorSource(sensorHelper);
		NetworkLocationTask networkProvider = new NetworkLocationTask(context, locationManager, networkSource);
		networkListeners = new ListenerGroup<LocationListener>(networkProvider, networkSource, new TimedFloatMinReducer());

		SensorAltitudeSource barometerSource = new SensorAltitudeSource(sensorHelper);
		BarometerProvider barometerProvider = new BarometerProvider(sensorManager, barometerSource);
		barometerListeners = new ListenerGroup<SensorEventListener>(barometerProvider, barometerSource, new PassThroughReducer());

		SensorEventSource activitySource = new SensorEventSource(sensorHelper);
		ActivityRecognitionMonitor activityProvider = new ActivityRecognitionMonitor(context, activitySource, sensorHelper);
		activityListeners = new ListenerGroup<ActivityHandler>(activityProvider, activitySource, new LongMinReducer());

		StateSource batchSource = new StateSource(sensorHelper);
		// Unlike the other providers, the batch provider receives this registry itself; its group
		// uses an UnsupportedReducer and is offered TripleKey parameters by BatchRegisterTask.
		SensorSessionTask batchProvider = new SensorSessionTask(context, batchSource, this, sensorHelper);
		batchListeners = new ListenerGroup<LabelingCallback>(batchProvider, batchSource, new UnsupportedReducer());
	}

    /**
     * Adds k to each of the first n chars of data and subtracts MAX_QUEUE_SIZE, with char
     * wraparound, then rotates the buffer left by offset places and reverses it if asked. Example
     * with n=4 and offset=1: abcd rotates to bcda, and reversing gives adcb. Every caller passes
     * an offset no larger than n, which the rotation loops need.
     */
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
		// The task runs on the thread that runOnMainThread uses, while the calling thread blocks
		// in get below until run has finished.
		SerialUtil.runOnMainThread(new Runnable() {

			@Override
			public final void run() {
				task.run();
			}
		});

		boolean result;

		try {
			// get rethrows a failure in call as ExecutionException and an interruption as
			// InterruptedException; both are logged and turned into false.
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
	public final boolean registerSensorListener(SensorEventListener listener, int sensor, int samplingPeriodUs) {
		// The sensor type and sampling period become the key and value of the IntRange that
		// SensorRegisterTask offers.
		return runAndWait(new FutureTask<Boolean>(new SensorRegisterTask(this, listener, sensor, samplingPeriodUs)));
	}

	/**
	 * Unregisters a sensor listener.
	 * 
	 * @param listener
	 *            Listener to unregister.
	 * @return Whether unregistering was successful or not.
	 */
	public final boolean unregisterSensorListener(SensorEventListener listener) {
		return runAndWait(new FutureTask<Boolean>(new SensorUnregisterTask(this, listener)));
	}
}
