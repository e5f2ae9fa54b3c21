package fenronor.pd.service.userprofile.config;

/**
 * What the profile store does after a config changed: RELOAD re-reads every cursor row,
 * REFRESH refreshes every attribute.
 */
public enum ConfigType {
    RELOAD,
    REFRESH
}
