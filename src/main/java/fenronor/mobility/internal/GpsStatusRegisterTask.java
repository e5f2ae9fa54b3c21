/*
 * Adds a GpsStatus.Listener to the registry's GPS status group with an AlwaysFalseCheck as its
 * parameter and returns the offer result; as a Callable it fits a FutureTask for runAndWait.
 */
package fenronor.mobility.internal;

import android.location.GpsStatus;

import java.util.concurrent.Callable;

public final class GpsStatusRegisterTask implements Callable<Boolean> {

	private SensorLocationRegistry registry;

	private GpsStatus.Listener listener;

	public GpsStatusRegisterTask(SensorLocationRegistry registry, GpsStatus.Listener listener) {
		this.registry = registry;
		this.listener = listener;
	}

	@Override
	public final Boolean call() throws Exception {
		return registry.gpsStatusListeners.offer(listener, new AlwaysFalseCheck());
	}
}
