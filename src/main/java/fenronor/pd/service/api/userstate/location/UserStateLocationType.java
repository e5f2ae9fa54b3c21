package fenronor.pd.service.api.userstate.location;

/**
 * Location user states. ALL configures every location at once. The ordinal is part of stored
 * preference keys, so the order must not change.
 */
public enum UserStateLocationType {
    HOME,
    OFFICE,
    POLICE_STATION,
    PARKING_LOT,
    FOOTBALL_STADIUM,
    GYM,
    HOTEL,
    AIRPORT,
    SPORTS,
    RAILWAY_STATION,
    UNIVERSITY,
    HOSPITAL,
    GOLF,
    FUEL_STATION,
    PLACE_OF_WORSHIP,
    SCHOOL,
    MALL,
    DOG_PARK,
    ALL
}
