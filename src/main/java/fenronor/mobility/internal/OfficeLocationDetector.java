/*
 * Turns office-related events into office location states. The constructor subscribes to
 * OFFICE_DETECTED, OFFICE_NEARBY, SECONDARY_PLACE_LOCATION and SECONDARY_PLACE_WIFI. onEvent
 * weights the event's first parameter, adds a bonus when the handler confirms the user is at or
 * near the office, and passes the LocationStateModel to the provider. The result is not capped, so
 * it can exceed 1.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityCallback;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;
import fenronor.pd.service.userstate.EventSource;
import fenronor.pd.service.userstate.LocationStateModel;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public final class OfficeLocationDetector extends EventSourceDispatcher {
    public OfficeLocationDetector(@NonNull EventDispatcher handler, @NonNull UserStateUpdater provider, MobilityCallback callback) {
        super(handler, provider, callback);
        ArrayList<EventSource> sourceList = new ArrayList<>();
        sourceList.add(EventSource.OFFICE_DETECTED);
        sourceList.add(EventSource.OFFICE_NEARBY);
        sourceList.add(EventSource.SECONDARY_PLACE_LOCATION);
        sourceList.add(EventSource.SECONDARY_PLACE_WIFI);
        dispatchSources(sourceList);
    }

    @Override
    public void onEvent(EventSource source, Object... params) {
        long updateTime = System.currentTimeMillis();
        float OfficeProb = 0;
        // Example: value 1.0 while isAtOffice gives 0.7 + 0.8 = 1.5. Without the handler check it
        // would be 0.7.
        if (source == EventSource.OFFICE_DETECTED || source == EventSource.SECONDARY_PLACE_LOCATION) {
            float _value = (float) params[0];
            OfficeProb += 0.7f * _value;
            if (handler.isAtOffice()) {
                OfficeProb += 0.8f;
            }

        }
        // Example: value 0.5 while isNearOffice gives 0.4 + 0.7 = 1.1. params[0] must be a
        // non-null Float.
        if (source == EventSource.OFFICE_NEARBY || source == EventSource.SECONDARY_PLACE_WIFI) {
            float _value = (float) params[0];
            OfficeProb += 0.8f * _value;
            if (handler.isNearOffice())
                OfficeProb += 0.7f;
        }

        // Any other source leaves the probability at 0, and that state is still passed on.
        LocationStateModel state = new LocationStateModel(updateTime, OfficeProb, UserStateLocationType.OFFICE);
        provider.onStateChanged(state, params);
    }
}
