/*
 * Turns running events into activity-state updates: the constructor subscribes to the RUNNING
 * source alone, and each event's probability is wrapped in a timestamped RUNNING model and handed,
 * with the raw parameters, to the inherited provider.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityCallback;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.userstate.ActivityStateModel;
import fenronor.pd.service.userstate.EventSource;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public final class RunningStateTracker extends EventSourceDispatcher {

    public RunningStateTracker(@NonNull EventDispatcher eventDispatcher,
                               @NonNull UserStateUpdater stateUpdater,
                               MobilityCallback mobilityCallback) {
        super(eventDispatcher, stateUpdater, mobilityCallback);
        ArrayList<EventSource> eventSources = new ArrayList<EventSource>();
        eventSources.add(EventSource.RUNNING);
        dispatchSources(eventSources);
    }

    @Override
    public final void onEvent(EventSource source, Object... params) {
        // The first parameter must be a Float; an empty array throws
        // ArrayIndexOutOfBoundsException, and another type throws ClassCastException.
        Float probability = (Float) params[0];
        ActivityStateModel model = new ActivityStateModel(System.currentTimeMillis(), probability, UserStateActivityType.RUNNING);
        provider.onStateChanged(model, params);
    }
}
