package fenronor.mobility.internal;

import fenronor.pd.service.Barometer;

import java.util.concurrent.Callable;

public final class BarometerUnregisterTask implements Callable<Boolean> {

	private SensorLocationRegistry registry;

	private Barometer barometer;

	public BarometerUnregisterTask(SensorLocationRegistry registry, Barometer barometer) {
		this.registry = registry;
		this.barometer = barometer;
	}

	@Override
	public final Boolean call() throws Exception {
		return registry.barometerListeners.evict(barometer);
	}
}
