package fenronor.mobility.internal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists of listeners by key.
 */
public final class ListenerMap<K, V> {
    public final Map<K, List<V>> lists = new HashMap<K, List<V>>();
}
