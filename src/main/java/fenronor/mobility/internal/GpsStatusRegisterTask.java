package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService$15;

import java.util.concurrent.Callable;

public final class GpsStatusRegisterTask implements Callable<Boolean> {

	private SensorLocationRegistry registry;

	private MobilityService$15 listener;

	public GpsStatusRegisterTask(SensorLocationRegistry registry, MobilityService$15 listener) {
		this.registry = registry;
		this.listener = listener;
	}

	@Override
	public final Boolean call() throws Exception {
		return registry.gpsStatusListeners.offer(listener, new AlwaysFalseCheck());
	}
}
