/*
 * Removes a SensorEventListener from the registry's barometer group and returns what evict
 * reports; as a Callable it can be wrapped in a FutureTask for runAndWait.
 */
package fenronor.mobility.internal;

import android.hardware.SensorEventListener;

import java.util.concurrent.Callable;

public final class BarometerUnregisterTask implements Callable<Boolean> {

	private SensorLocationRegistry registry;

	private SensorEventListener barometer;

	public BarometerUnregisterTask(SensorLocationRegistry registry, SensorEventListener barometer) {
		this.registry = registry;
		this.barometer = barometer;
	}

	@Override
	public final Boolean call() throws Exception {
		return registry.barometerListeners.evict(barometer);
	}
}
