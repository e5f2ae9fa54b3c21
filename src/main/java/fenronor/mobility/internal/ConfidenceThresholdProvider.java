/*
 * Two parallel lookups, one keyed by activity type and one by location type, each pairing a
 * thresholds getter with an enabled check.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.api.userstate.ConfidenceLevelThresholds;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;

/**
 * Thresholds and enabled user states of the current configuration.
 */
public interface ConfidenceThresholdProvider {
    ConfidenceLevelThresholds getActivityThresholds(UserStateActivityType activity);

    ConfidenceLevelThresholds getLocationThresholds(UserStateLocationType location);

    boolean isActivityEnabled(UserStateActivityType activity);

    boolean isLocationEnabled(UserStateLocationType location);
}
