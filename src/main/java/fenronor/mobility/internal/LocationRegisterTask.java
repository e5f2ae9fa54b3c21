/*
 * Adds a LocationListener to the registry's GPS location group with its period and distance packed
 * into a TimedFloatValue, which that group's TimedFloatMinReducer works on; call returns the offer
 * result and, as a Callable, fits a FutureTask for runAndWait.
 */
package fenronor.mobility.internal;

import android.location.LocationListener;

import java.util.concurrent.Callable;

public final class LocationRegisterTask implements Callable<Boolean> {

	private SensorLocationRegistry registry;

	private LocationListener listener;

	private long period;
	private float distance;

	public LocationRegisterTask(SensorLocationRegistry registry, LocationListener listener, long period, float distance) {
		this.registry = registry;
		this.listener = listener;
		this.period = period;
		this.distance = distance;
	}

	@Override
	public final Boolean call() throws Exception {
		return registry.locationListeners.offer(listener, new TimedFloatValue(period, distance));
	}
}
