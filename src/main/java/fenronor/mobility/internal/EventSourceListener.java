package fenronor.mobility.internal;

import fenronor.pd.service.userstate.EventSource;

/**
 * Told which event source a dispatcher listens to.
 */
public interface EventSourceListener {
    void onEvent(EventSource source, EventSourceDispatcher dispatcher);
}
