/*
 * Base for listeners that pass user-state event sources on to a dispatcher. A subclass keeps the
 * callback and state-model listener given at construction and hands each source in a list to the
 * dispatcher, naming itself as the listener.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityCallback;
import fenronor.pd.service.userstate.EventSource;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.Iterator;

public abstract class EventSourceDispatcher implements StateEventListener {
    protected MobilityCallback handler;
    StateModelListener provider;
    private EventDispatcher dispatcher;

    public EventSourceDispatcher(@NonNull EventDispatcher eventDispatcher, @NonNull UserStateUpdater userStateHistoryProvider, MobilityCallback processor) {
        this.dispatcher = eventDispatcher;
        this.provider = userStateHistoryProvider;
        this.handler = processor;
    }

    /**
     * Sources go to the dispatcher in list order, one onEvent call per element.
     */
    protected final void dispatchSources(List<EventSource> arrayList) {
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            this.dispatcher.onEvent((EventSource) it.next(), this);
        }
    }
}
