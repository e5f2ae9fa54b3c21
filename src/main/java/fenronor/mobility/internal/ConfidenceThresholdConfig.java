/*
 * Looks up confidence thresholds for activity and location types from a config read from the state
 * store in the constructor. Each threshold lookup tries the exact type, then the ALL entry, then a
 * fixed default pair. The enabled checks use the same first two steps but return false instead of
 * using the default. A type with neither its own entry nor an ALL entry is therefore reported as
 * disabled, yet its threshold lookup still returns the defaults.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.api.userstate.ConfidenceLevelThresholds;
import fenronor.pd.service.api.userstate.UserStateConfig;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;

import java.util.Map;

/**
 * Provides per-type confidence thresholds, falling back to the ALL entry and then to defaults.
 */
public final class ConfidenceThresholdConfig implements ConfidenceThresholdProvider {

	Map<UserStateActivityType, ConfidenceLevelThresholds> activityThresholds;
	Map<UserStateLocationType, ConfidenceLevelThresholds> locationThresholds;
	/**
	 * Returned only when neither the type's own entry nor the ALL entry is present in the map.
	 */
	private final ConfidenceLevelThresholds defaultThresholds = new ConfidenceLevelThresholds(0.8f, 0.3f);
	private UserStateStore stateSource;

	public ConfidenceThresholdConfig(UserStateStore stateSource) {
		this.stateSource = stateSource;
		// The config is read only here, so both maps are fixed references for the lifetime of this
		// object.
		final UserStateConfig config = this.stateSource.loadActivityConfig();
		this.activityThresholds = config.getActivityConfig();
		this.locationThresholds = config.getLocationConfig();
	}

	@Override
	public final ConfidenceLevelThresholds getActivityThresholds(UserStateActivityType activity) {
		ConfidenceLevelThresholds result = activityThresholds.get(activity);

		if (result == null) {
			// The ALL entry acts as a catch-all for every activity type without an entry of its
			// own.
			result = activityThresholds.get(UserStateActivityType.ALL);
			if (result == null) {
				result = defaultThresholds;
			}
		}

		return result;
	}

	@Override
	public final boolean isActivityEnabled(UserStateActivityType activity) {
		boolean result;

		// A key mapped to null counts the same as a missing key, both here and in the lookups.
		result = activityThresholds.get(activity) != null;

		if (!result) {
			result = activityThresholds.get(UserStateActivityType.ALL) != null;
		}

		return result;
	}

	@Override
	public final boolean isLocationEnabled(UserStateLocationType location) {
		boolean result;

		result = locationThresholds.get(location) != null;

		if (!result) {
			result = locationThresholds.get(UserStateLocationType.ALL) != null;
		}

		return result;
	}

	@Override
	public final ConfidenceLevelThresholds getLocationThresholds(UserStateLocationType location) {
		ConfidenceLevelThresholds result = locationThresholds.get(location);

		if (result == null) {
			// Same fallback order as for activities: exact type, then ALL, then the defaults.
			result = locationThresholds.get(UserStateLocationType.ALL);
			if (result == null) {
				result = defaultThresholds;
			}
		}

		return result;
	}
}
