package fenronor.mobility.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An element of a {@link ConfigItem} group: the key of a cursor row the group applies to.
 */
public final class ConfigKey {
	public final String key;

	private ConfigKey(String key) {
		this.key = key;
	}

	public static ConfigKey fromJson(JSONObject jsonObject) throws JSONException {
		return new ConfigKey(jsonObject.getString("key"));
	}

	@Override
	public final boolean equals(Object object) {
		return object instanceof ConfigKey && ((ConfigKey) object).key.equals(key);
	}

	@Override
	public final int hashCode() {
		return key.hashCode();
	}
}
