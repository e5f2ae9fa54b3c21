/*
 * Removes a LocationListener from the registry's network location group and returns what evict
 * reports; as a Callable it can be wrapped in a FutureTask for runAndWait.
 */
package fenronor.mobility.internal;

import android.location.LocationListener;

import java.util.concurrent.Callable;

public final class NetworkUnregisterTask implements Callable<Boolean> {

	private SensorLocationRegistry registry;

	private LocationListener listener;

	public NetworkUnregisterTask(SensorLocationRegistry registry, LocationListener listener) {
		this.registry = registry;
		this.listener = listener;
	}

	@Override
	public final Boolean call() throws Exception {
		return registry.networkListeners.evict(listener);
	}
}
