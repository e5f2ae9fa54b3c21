/*
 * Adds a SensorEventListener to the registry's barometer group with an AlwaysFalseCheck as its
 * parameter and returns the group's offer result; as a Callable it fits a FutureTask for
 * runAndWait.
 */
package fenronor.mobility.internal;

import android.hardware.SensorEventListener;

import java.util.concurrent.Callable;

public final class BarometerRegisterTask implements Callable<Boolean> {

	private SensorLocationRegistry registry;

	private SensorEventListener barometer;

	public BarometerRegisterTask(SensorLocationRegistry registry, SensorEventListener barometer) {
		this.registry = registry;
		this.barometer = barometer;
	}

	@Override
	public final Boolean call() throws Exception {
		return registry.barometerListeners.offer(barometer, new AlwaysFalseCheck());
	}
}
