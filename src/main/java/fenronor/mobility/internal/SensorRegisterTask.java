/*
 * Adds a SensorEventListener to the registry's sensor group with an IntRange of key and value,
 * which registerSensorListener fills with the sensor type and sampling period in microseconds;
 * call returns the offer result.
 */
package fenronor.mobility.internal;

import android.hardware.SensorEventListener;

import java.util.concurrent.Callable;

public final class SensorRegisterTask implements Callable<Boolean> {

	private SensorLocationRegistry registry;

	private SensorEventListener listener;

	private int key;
	private int value;

	public SensorRegisterTask(SensorLocationRegistry registry, SensorEventListener listener, int key, int value) {
		this.registry = registry;
		this.listener = listener;
		this.key = key;
		this.value = value;
	}

	@Override
	public final Boolean call() throws Exception {
		return registry.sensorListeners.offer(listener, new IntRange(key, value));
	}
}
