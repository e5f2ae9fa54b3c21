package fenronor.mobility.internal;

import fenronor.pd.service.userprofile.config.ConfigStatus;

/**
 * Common interface for {@link ConfigParser} and {@link ConfigItem} objects.
 */
public interface ConfigEntry2 {
	/**
	 * @return {@link ConfigEntry2} {@link ConfigStatus}.
	 */
	public ConfigStatus getStatus();

	public void setStatus(ConfigStatus configStatus);

	public String getId();

	public void setId(String id);

	public String getName();

	public String getDescription();
}
