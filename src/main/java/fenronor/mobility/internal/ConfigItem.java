/*
 * Parses one JSON object into a named, weighted group of ConfigKey entries with an optional
 * description, and compares such groups by value. parseGroup is the only way to build an instance:
 * it reads each field under a key produced by decodeString, fills the entries list through
 * ConfigKey.fromJson, and returns null if any required read fails. Status and id are not read from
 * JSON and are set later through the ConfigEntry setters.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.userprofile.config.ConfigStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group of configuration {@link ConfigKey} objects.
 */
public final class ConfigItem implements ConfigEntry {
	private static int tag = 0;
	private static boolean flag1 = true;
	private static boolean flag2 = true;
	private static int reverseOffset = 269;
	private static char[] dataArray = {};
	private static int decodeTag = 1;

	private ConfigStatus configStatus;

	private String id;

	private String name = null;

	public float weight = 0;

	public String description = "";

	/**
	 * Private, so instances come only from parseGroup; the entries list starts empty so parseGroup
	 * can append to it directly.
	 */
	private ConfigItem(String name, float weight) {
		this.name = name;
		this.weight = weight;
		this.entries = new ArrayList<ConfigKey>();
	}

	private static String decodeString(String string)
	{
		try {
			byte[] chars = string.getBytes("");
			char[] dataArray = ConfigItem.dataArray;
			int i = ConfigItem.reverseOffset;
			if (flag2) {
				char[] result = new char[chars.length];
				for (int j = 0; j < result.length; j++) {
					tag = (decodeTag + 35) % 128;
					// Bytes are read from last to first, each shifted up by 127 to index
					// dataArray, and reverseOffset is subtracted from the char found there.
					result[j] = (char) (dataArray[chars[chars.length - 1 - j] + 127] - i);
				}
				return new String(result);
			}
			// The fallback tables are never set, so both fallback paths fail on a null table.
			if (!flag1) {
				int[] table = null;
				char[] result = new char[table.length];
				for (int j = 0; j < result.length; j++) {
					result[j] = (char) (dataArray[table[result.length - 1 - j] - 127] - i);
				}
				return new String(result);
			}
			char[] table = null;
			char[] result = new char[table.length];
			for (int j = 0; j < result.length; j++) {
				decodeTag = (tag + 7) % 128;
				result[j] = (char) (dataArray[table[result.length - 1 - j] - 127] - i);
			}
			return new String(result);
		} catch (Throwable t) {
			throw unum(t);
		}
	}

	@Override
	public final void setId(String id) {
		this.id = id;
	}

	@Override
	public final ConfigStatus getStatus() {
		return configStatus;
	}

	@Override
	public final void setStatus(ConfigStatus configStatus) {
		this.configStatus = configStatus;
	}

	@Override
	public final String getId() {
		return id;
	}

	@Override
	public final String getName() {
		return this.name;
	}

	@Override
	public final String getDescription() {
		return description;
	}

	public ArrayList<ConfigKey> entries;

	public static ConfigItem parseGroup(JSONObject jsonObject) {
		ConfigItem group;
		try {
			// getString throws JSONException when the name is missing, so a group without a name
			// yields null.
			String name = jsonObject.getString(decodeString("").intern());
			// optDouble gives NaN when the weight is missing instead of failing the parse.
			float weight = (float) jsonObject.optDouble(decodeString("").intern());
			group = new ConfigItem(name, weight);

			// Entries are optional: without the key the list stays empty; with it, every element
			// must be a JSON object or getJSONObject throws and the whole group is dropped.
			if (jsonObject.has(decodeString("").intern())) {
				decodeTag = (tag + 27) % 128;
				JSONArray entries = jsonObject.getJSONArray(decodeString("").intern());
				for (int i = 0; i < entries.length(); i++) {
					group.entries.add(ConfigKey.fromJson(entries.getJSONObject(i)));
				}
			}

			// Without this key the description stays the empty string set at its declaration, so
			// equals can compare it without a null check.
			if (jsonObject.has(descriptionKey)) {
				tag = (decodeTag + 7) % 128;
				group.description = jsonObject.getString(descriptionKey);
			}
		} catch (JSONException e) {
			// Any JSONException discards the partly built group; callers receive null and must
			// check for it.
			e.printStackTrace();
			return null;
		}
		return group;
	}

	@Override
	public final boolean equals(Object object) {
		if (object == null)
			return false;
		if (!(object instanceof ConfigItem))
			return false;

		ConfigItem configItem = (ConfigItem) object;

		// Names and descriptions match ignoring case and weights must be exactly equal; entries
		// are compared as mutual containment here and in the loop below, so order and duplicate
		// counts do not matter, e.g. [a, a, b] equals [b, a].
		if (!configItem.name.equalsIgnoreCase(this.name) || configItem.weight != this.weight
				|| !configItem.description.equalsIgnoreCase(this.description)
				|| !this.entries.containsAll(configItem.entries))
			return false;

		for (ConfigKey entry : this.entries) {
			if (!configItem.entries.contains(entry))
				return false;
		}

		return true;
	}


/**
 * Static fields initialize in textual order, so dataArray and reverseOffset above are already set
 * when this key is decoded once at class load.
 */
public static String descriptionKey = decodeString("").intern();

	/**
	 * The unchecked cast to T is erased, so any Throwable, checked or not, is rethrown as is; the
	 * RuntimeException return type only lets callers write throw unum(t) so the compiler sees the
	 * branch end.
	 */
	private static <T extends Throwable> RuntimeException unum(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
