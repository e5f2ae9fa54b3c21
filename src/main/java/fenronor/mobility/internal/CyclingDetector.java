/*
 * Turns cycling events into cycling activity states. The constructor subscribes to
 * CYCLING_DETECTED only. Each event's first parameter becomes the probability of an
 * ActivityStateModel, which goes to the provider together with the raw params.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityCallback;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.userstate.ActivityStateModel;
import fenronor.pd.service.userstate.EventSource;

import android.support.annotation.NonNull;

import java.util.ArrayList;

/**
 * Detector for the cycling UserStateActivityType
 *
 */
public final class CyclingDetector extends EventSourceDispatcher {
    public CyclingDetector(@NonNull EventDispatcher handler, @NonNull UserStateUpdater provider, MobilityCallback callback) {
        super(handler, provider, callback);

        // The list is handed to dispatchSources in the base class, which registers this detector
        // for those sources.
        ArrayList<EventSource> sourceList = new ArrayList<>();
        sourceList.add(EventSource.CYCLING_DETECTED);
        dispatchSources(sourceList);
    }

    @Override
    public void onEvent(EventSource source, Object... params) {
        long updateTime = System.currentTimeMillis();
        float cyclingProb = 0;
        // params[0] must be a non-null Float. Empty params, null or any other type throws before a
        // state is built.
        float _value = (float) params[0];
        cyclingProb += _value;
        ActivityStateModel state = new ActivityStateModel(updateTime, cyclingProb, UserStateActivityType.CYCLING);
        provider.onStateChanged(state, params);
    }
}
