package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService$10;

import java.util.concurrent.Callable;

public final class NetworkUnregisterTask implements Callable<Boolean> {

	private SensorLocationRegistry registry;

	private MobilityService$10 listener;

	public NetworkUnregisterTask(SensorLocationRegistry registry, MobilityService$10 listener) {
		this.registry = registry;
		this.listener = listener;
	}

	@Override
	public final Boolean call() throws Exception {
		return registry.networkListeners.evict(listener);
	}
}
