package fenronor.mobility.internal;

import fenronor.pd.service.userstate.EventSource;

/**
 * Event listener to be notified when event from any source arrives
 *
 */
public interface StateEventListener {
    void onEvent(EventSource source, Object... params);
}
