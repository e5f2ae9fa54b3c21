package fenronor.pd.service.userstate;

/**
 * Sources of the events fed into the user-state engine. The first value of every event is its
 * Float confidence; POI events carry the POI as the second value.
 */
public enum EventSource {
    DRIVING_DETECTED,
    DRIVING_PREDICTED,
    CAR_CONNECTION_CHANGED,
    BLUETOOTH_CONNECTION_CHANGED,
    BLUETOOTH_STATE_CHANGED,
    WALKING_DETECTED,
    WALKING_PREDICTED,
    RUNNING,
    CYCLING_DETECTED,
    SLEEP_CONFIDENCE,
    AWAKE_CONFIDENCE,
    HOME_DETECTED,
    HOME_NEARBY,
    OFFICE_DETECTED,
    OFFICE_NEARBY,
    POI,
    POI_ACTIVATED,
    PRIMARY_PLACE_LOCATION,
    PRIMARY_PLACE_WIFI,
    SECONDARY_PLACE_LOCATION,
    SECONDARY_PLACE_WIFI
}
