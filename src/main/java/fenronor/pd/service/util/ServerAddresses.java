package fenronor.pd.service.util;

/**
 * Backend endpoints. MobilityService's MobilityCallback.getUrl answers HttpHelper.configUrl, the one configuration URL, for each.
 */
public enum ServerAddresses {
	GROUPS_CONFIG,
	POI_ATTRIBUTES_CONFIG
}
