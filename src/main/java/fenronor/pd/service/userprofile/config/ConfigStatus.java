package fenronor.pd.service.userprofile.config;

/**
 * How a config entry changed with the last fetched config.
 */
public enum ConfigStatus {
    ADDED,
    REMOVED
}
