package fenronor.pd.service.util;

/**
 * Backend endpoints; MobilityCallback.getUrl maps each to its URL.
 */
public enum ServerAddresses {
	GROUPS_CONFIG,
	POI_ATTRIBUTES_CONFIG
}
