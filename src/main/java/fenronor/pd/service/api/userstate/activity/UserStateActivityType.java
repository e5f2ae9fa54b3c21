package fenronor.pd.service.api.userstate.activity;

/**
 * Activity user states. ALL configures every activity at once. The ordinal is part of stored
 * preference keys, so the order must not change.
 */
public enum UserStateActivityType {
    DRIVING,
    WALKING,
    RUNNING,
    CYCLING,
    ASLEEP,
    ALL
}
