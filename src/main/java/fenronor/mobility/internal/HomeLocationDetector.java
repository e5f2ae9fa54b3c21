/*
 * Turns home-related events into home location states. The constructor subscribes to
 * HOME_DETECTED, HOME_NEARBY, PRIMARY_PLACE_LOCATION and PRIMARY_PLACE_WIFI. onEvent weights the
 * event's first parameter, adds a bonus when the handler confirms the user is at or near home, and
 * passes the LocationStateModel to the provider. The result is not capped, so it can exceed 1.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityCallback;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;
import fenronor.pd.service.userstate.EventSource;
import fenronor.pd.service.userstate.LocationStateModel;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public final class HomeLocationDetector extends EventSourceDispatcher {

    public HomeLocationDetector(@NonNull EventDispatcher handler, @NonNull UserStateUpdater provider, MobilityCallback callback) {
        super(handler, provider, callback);
        ArrayList<EventSource> sourceList = new ArrayList<>();
        sourceList.add(EventSource.HOME_DETECTED);
        sourceList.add(EventSource.HOME_NEARBY);
        sourceList.add(EventSource.PRIMARY_PLACE_LOCATION);
        sourceList.add(EventSource.PRIMARY_PLACE_WIFI);
        dispatchSources(sourceList);
    }

    @Override
    public void onEvent(EventSource source, Object... params) {
        long updateTime = System.currentTimeMillis();
        float HomeProb = 0;
        // Example: a direct home event with value 0.5 while isAtHome gives 0.35 + 0.8 = 1.15.
        if (source == EventSource.HOME_DETECTED || source == EventSource.PRIMARY_PLACE_LOCATION) {
            float _value = (float) params[0];
            HomeProb += 0.7f * _value;
            if (handler.isAtHome()) {
                HomeProb += 0.8f;
            }
        }
        // Example: a nearby event with value 0.5 while isNearHome gives 0.4 + 0.7 = 1.1.
        if (source == EventSource.HOME_NEARBY || source == EventSource.PRIMARY_PLACE_WIFI) {
            float _value = (float) params[0];
            HomeProb += 0.8f * _value;
            if (handler.isNearHome()) {
                HomeProb += 0.7f;
            }
        }
        // Any other source leaves the probability at 0, and that state is still passed on.
        LocationStateModel state = new LocationStateModel(updateTime, HomeProb, UserStateLocationType.HOME);
        provider.onStateChanged(state, params);
    }
}
