package fenronor.mobility.internal;

import java.util.concurrent.Callable;

public final class ActivityRegisterTask implements Callable<Boolean> {

	private SensorLocationRegistry registry;

	private ActivityHandler handler;

	private long debugMask;

	public ActivityRegisterTask(SensorLocationRegistry registry, ActivityHandler handler, long debugMask) {
		this.registry = registry;
		this.handler = handler;
		this.debugMask = debugMask;
	}

	@Override
	public final Boolean call() throws Exception {
		return registry.activityListeners.offer(handler, new LongComparable(debugMask));
	}
}
