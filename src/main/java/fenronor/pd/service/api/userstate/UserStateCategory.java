package fenronor.pd.service.api.userstate;

/**
 * Whether a user state describes an activity or a location.
 */
public enum UserStateCategory {
    Activity,
    Location
}
