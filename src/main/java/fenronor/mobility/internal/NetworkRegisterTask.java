/*
 * Adds a LocationListener to the registry's network location group with a TimedFloatValue of zero
 * period and zero distance, returning the offer result; it fits a FutureTask for runAndWait.
 */
package fenronor.mobility.internal;

import android.location.LocationListener;

import java.util.concurrent.Callable;

public final class NetworkRegisterTask implements Callable<Boolean> {

	private SensorLocationRegistry registry;

	private LocationListener listener;

	public NetworkRegisterTask(SensorLocationRegistry registry, LocationListener listener) {
		this.registry = registry;
		this.listener = listener;
	}

	@Override
	public final Boolean call() throws Exception {
		return registry.networkListeners.offer(listener, new TimedFloatValue(0, 0));
	}
}
