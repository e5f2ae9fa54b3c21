package fenronor.pd.service.api.userstate;

/**
 * Status of a user state. The ordinal travels in parcels, so the order must not change.
 */
public enum UserStateStatus {
    Enter,
    Exit,
    UNKNOWN
}
