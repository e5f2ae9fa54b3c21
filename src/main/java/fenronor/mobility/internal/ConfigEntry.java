package fenronor.mobility.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An element of a {@link ConfigItem} group: the key of a cursor row the group applies to.
 */
public final class ConfigEntry {
	public final String key;

	private ConfigEntry(String key) {
		this.key = key;
	}

	public static ConfigEntry fromJson(JSONObject jsonObject) throws JSONException {
		return new ConfigEntry(jsonObject.getString("key"));
	}

	@Override
	public final boolean equals(Object object) {
		return object instanceof ConfigEntry && ((ConfigEntry) object).key.equals(key);
	}

	@Override
	public final int hashCode() {
		return key.hashCode();
	}
}
