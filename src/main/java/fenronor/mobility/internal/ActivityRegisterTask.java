/*
 * Adds an ActivityHandler to the registry's activity listener group, keyed by a LongComparable of
 * the interval in milliseconds, and returns the group's offer result; as a Callable it can be
 * wrapped in a FutureTask for runAndWait.
 */
package fenronor.mobility.internal;

import java.util.concurrent.Callable;

public final class ActivityRegisterTask implements Callable<Boolean> {

	private SensorLocationRegistry registry;

	private ActivityHandler handler;

	private long intervalMillis;

	public ActivityRegisterTask(SensorLocationRegistry registry, ActivityHandler handler, long intervalMillis) {
		this.registry = registry;
		this.handler = handler;
		this.intervalMillis = intervalMillis;
	}

	@Override
	public final Boolean call() throws Exception {
		return registry.activityListeners.offer(handler, new LongComparable(intervalMillis));
	}
}
