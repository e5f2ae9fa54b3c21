/*
 * Removes a LabelingCallback from the registry's batch group and returns what evict reports; as a
 * Callable it can be wrapped in a FutureTask for runAndWait.
 */
package fenronor.mobility.internal;

import java.util.concurrent.Callable;

public final class BatchUnregisterTask implements Callable<Boolean> {

    private SensorLocationRegistry registry;

    private LabelingCallback listener;

    public BatchUnregisterTask(SensorLocationRegistry registry, LabelingCallback listener) {
        this.registry = registry;
        this.listener = listener;
    }

    @Override
    public final Boolean call() throws Exception {
        return registry.batchListeners.evict(listener);
    }
}
