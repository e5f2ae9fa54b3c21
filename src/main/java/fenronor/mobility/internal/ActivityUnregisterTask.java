/*
 * Removes an ActivityHandler from the registry's activity listener group and returns what evict
 * reports; as a Callable it fits a FutureTask for runAndWait.
 */
package fenronor.mobility.internal;

import java.util.concurrent.Callable;

public final class ActivityUnregisterTask implements Callable<Boolean> {

	private SensorLocationRegistry registry;

	private ActivityHandler handler;

	public ActivityUnregisterTask(SensorLocationRegistry registry, ActivityHandler handler) {
		this.registry = registry;
		this.handler = handler;
	}

	@Override
	public final Boolean call() throws Exception {
		return registry.activityListeners.evict(handler);
	}
}
