package fenronor.mobility.internal;

import fenronor.pd.service.userprofile.config.ConfigStatus;

/**
 * Common interface for {@link ConfigNode} and {@link ConfigItem} objects.
 */
public interface ConfigEntry {
	/**
	 * @return {@link ConfigEntry} {@link ConfigStatus}.
	 */
	public ConfigStatus getStatus();

	public void setStatus(ConfigStatus configStatus);

	public String getId();

	public void setId(String id);

	public String getName();

	public String getDescription();
}
