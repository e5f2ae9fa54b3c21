package fenronor.mobility.internal;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class SensorSource<T> {
    protected final Set<T> listeners = Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());
    protected final SensorContext sensorStore;

    protected SensorSource(SensorContext sensorStore) {
        this.sensorStore = sensorStore;
    }

    public abstract T getListener();

    public final int getCount() {
        return listeners.size();
    }

    // Returns true when this added the first listener.
    public final boolean add(T listener) {
        final boolean isEmpty = (listeners.size() == 0);
        listeners.add(listener);
        return (listeners.size() == 1) && isEmpty;
    }

    // Returns true when this removed the last listener.
    public final boolean remove(T listener) {
        final boolean justEmpty = (listeners.size() == 1);
        listeners.remove(listener);
        return justEmpty && (listeners.size() == 0);
    }
}
