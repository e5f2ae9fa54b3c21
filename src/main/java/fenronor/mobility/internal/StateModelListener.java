package fenronor.mobility.internal;

import fenronor.pd.service.userstate.StateModel;

/**
 * Receives the state models the detectors derive from events.
 */
public interface StateModelListener {
    void onStateChanged(StateModel model, Object... args);
}
