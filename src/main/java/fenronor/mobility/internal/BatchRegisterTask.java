/*
 * Adds a LabelingCallback to the registry's batch group, packing the activity type, minimum
 * confidence and duration in milliseconds into one TripleKey as its parameter. The result is
 * whatever offer returns, and as a Callable the task fits a FutureTask for runAndWait.
 */
package fenronor.mobility.internal;

import java.util.concurrent.Callable;

public final class BatchRegisterTask implements Callable<Boolean> {

    private SensorLocationRegistry registry;

    private LabelingCallback listener;

    private int activityType;
    private int minConfidence;

    private long durationMillis;

    public BatchRegisterTask(SensorLocationRegistry registry, LabelingCallback listener, int activityType, int minConfidence, long durationMillis) {
        this.registry = registry;
        this.listener = listener;
        this.activityType = activityType;
        this.minConfidence = minConfidence;
        this.durationMillis = durationMillis;
    }

    @Override
    public final Boolean call() throws Exception {
        return registry.batchListeners.offer(listener, new TripleKey(activityType, minConfidence, durationMillis));
    }

}
