package fenronor.pd.service.api.userstate;

import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The configuration for the user state observation.
 * The default configuration can be used by simply creating a new UserStateConfig object
 *
 */
public class UserStateConfig implements Serializable {

    /**
     * Sent to the service as a Serializable extra, so both maps and ConfidenceLevelThresholds must
     * stay serializable.
     */
    private static final long serialVersionUID = 1L;
    // current configuration for the activity states
    private Map<UserStateActivityType, ConfidenceLevelThresholds> mConfidenceLevelThresholdsPerActivityMap = new HashMap<UserStateActivityType, ConfidenceLevelThresholds>();
    // current configuration for the location states
    private Map<UserStateLocationType, ConfidenceLevelThresholds> mConfidenceLevelThresholdsPerLocationMap = new HashMap<UserStateLocationType, ConfidenceLevelThresholds>();

    /**
     * @return configuration for the activity user states
     */
    public Map<UserStateActivityType, ConfidenceLevelThresholds> getActivityConfig() {
        // Returns the live map, not a copy, so changes made through it alter this config.
        return mConfidenceLevelThresholdsPerActivityMap;
    }

    /**
     * @return configuration for the location user states
     */
    public Map<UserStateLocationType, ConfidenceLevelThresholds> getLocationConfig() {
        return mConfidenceLevelThresholdsPerLocationMap;
    }

    /**
     * Sets the configuration for the activity user states
     */
    public void setActivityConfig(@NonNull Map<UserStateActivityType, ConfidenceLevelThresholds> config) {
        // Keeps the caller's map itself, so later changes to that map show up here. A null map
        // makes set(...) throw NullPointerException.
        mConfidenceLevelThresholdsPerActivityMap = config;
    }

    /**
     * Sets the configuration for the location user states
     */
    public void setLocationConfig(@NonNull Map<UserStateLocationType, ConfidenceLevelThresholds> config) {
        mConfidenceLevelThresholdsPerLocationMap = config;
    }

    /**
     * enterAbove must be strictly greater than exitBelow. For example, 0.8 and 0.5 is accepted,
     * while 0.5 and 0.5 throws. A later call for the same type replaces the earlier thresholds.
     */
    public void set(UserStateActivityType type, float enterAbove, float exitBelow) {
        if (enterAbove <= exitBelow) {
            throw new IllegalArgumentException("Enter confidence level should be greater than exit confidence level.");
        }
        mConfidenceLevelThresholdsPerActivityMap.put(type, new ConfidenceLevelThresholds(enterAbove, exitBelow));
    }

    /**
     * Same rule as the activity overload, applied to the location map.
     */
    public void set(UserStateLocationType type, float enterAbove, float exitBelow) {
        if (enterAbove <= exitBelow) {
            throw new IllegalArgumentException("Enter confidence level should be greater than exit confidence level.");
        }
        mConfidenceLevelThresholdsPerLocationMap.put(type, new ConfidenceLevelThresholds(enterAbove, exitBelow));
    }

}
