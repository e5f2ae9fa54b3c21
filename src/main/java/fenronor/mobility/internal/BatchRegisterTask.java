package fenronor.mobility.internal;

import java.util.concurrent.Callable;

public final class BatchRegisterTask implements Callable<Boolean> {

    private SensorLocationRegistry registry;

    private LabelingCallback listener;

    private int key;
    private int value;

    private long debugMask;

    public BatchRegisterTask(SensorLocationRegistry registry, LabelingCallback listener, int key, int value, long debugMask) {
        this.registry = registry;
        this.listener = listener;
        this.key = key;
        this.value = value;
        this.debugMask = debugMask;
    }

    @Override
    public final Boolean call() throws Exception {
        return registry.batchListeners.offer(listener, new TripleKey(key, value, debugMask));
    }

}
