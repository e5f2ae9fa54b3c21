/*
 * Removes a SensorEventListener from the registry's sensor group and returns what evict reports;
 * unregisterSensorListener runs it through runAndWait.
 */
package fenronor.mobility.internal;

import android.hardware.SensorEventListener;

import java.util.concurrent.Callable;

public final class SensorUnregisterTask implements Callable<Boolean> {

	private SensorLocationRegistry registry;

	private SensorEventListener listener;

	public SensorUnregisterTask(SensorLocationRegistry registry, SensorEventListener listener) {
		this.registry = registry;
		this.listener = listener;
	}

	@Override
	public final Boolean call() throws Exception {
		return registry.sensorListeners.evict(listener);
	}
}
