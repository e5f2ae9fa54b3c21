/*
 * Parses a JSON tree of at most two levels into weighted nodes holding PoiTag items, with a
 * numeric range read on the root and copied to every child. parseNodeTree reads the root; if the
 * root lists children, each one is built by parseNode and inherits the root's range, otherwise the
 * root's own items are read. Every JSON key comes from decodeString, and a parse failure is logged
 * to the user profile log and gives null.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.userprofile.config.ConfigStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses config nodes: a weighted node with its items and optional child nodes.
 */
public final class ConfigNode implements ConfigEntry {
private static char xorKey = '\ub336';
private static int roundCounter = 0;
private static int roundParity = 1;
private ConfigStatus configStatus;

public String name;
public float weight;
public ArrayList<ConfigNode> children;
public ArrayList<PoiTag> items;

public int rangeStart = 0;
private int rangeEnd = 0;
/**
 * Decoded once at class load, after xorKey above is initialized, and shared as the items key by
 * both parsers.
 */
private static String emptyString = decodeString("", '\0', "", 0, "").intern();

private ConfigNode(String name, float weight) {
	this.name = name;
	this.weight = weight;
	children = new ArrayList<>();
	items = new ArrayList<>();
}

public static ConfigNode parseNodeTree(JSONObject obj) {
	try {
		String name = obj.getString(decodeString("", '\u6066', "", 0, "").intern());
		float weight = (float) obj.getDouble(decodeString("", '\0', "", 0, "").intern());
		ConfigNode e = new ConfigNode(name, weight);

		// rangeStart is required and makes the whole parse fail when absent, while rangeEnd falls
		// back to 0.
		int rangeStart = obj.getInt(decodeString("", '\u8f62', "", 1244354209, "").intern());
		int rangeEnd = obj.optInt(decodeString("", '\u1065', "", -1049123593, "").intern(), 0);
		e.rangeStart = rangeStart;
		e.rangeEnd = rangeEnd;

		// No children
		if (!obj.has(decodeString("", '\u7eb7', "", 0, "").intern()))
		{
			// A root without children must have an items array; a missing one throws and the
			// method returns null.
			JSONArray items = obj.getJSONArray(emptyString);
			for (int i = 0; i < items.length(); i++) {
				roundParity = (roundCounter + 25) % 128;
				e.items.add(PoiTag.fromJson(items.getJSONObject(i)));
			}
			return e;
		}
		// A root with children does not read its own items, and children are built with parseNode
		// rather than recursively, so grandchildren in the JSON are ignored.
		JSONArray children = obj.getJSONArray(decodeString("", '\u7eb7', "", 0, "").intern());
		for (int i = 0; i < children.length(); i++) {
			e.children.add(parseNode(children.getJSONObject(i), rangeStart, rangeEnd));
		}
		return e;
	} catch (JSONException e1) {
		ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, decodeString("", '\0', "", 0, "").intern(), e1);
	}
	return null;
}

private static ConfigNode parseNode(JSONObject obj, int rangeStart, int rangeEnd) {
	try {
		String name = obj.getString(decodeString("", '\u6066', "", 0, "").intern());
		float weight = (float) obj.getDouble(decodeString("", '\0', "", 0, "").intern());
		ConfigNode e = new ConfigNode(name, weight);

		// Children take no range from their own JSON; the parent's values are passed in and stored
		// after the items are read.
		JSONArray items = obj.getJSONArray(emptyString);
		for (int i = 0; i < items.length(); i++) {
			e.items.add(PoiTag.fromJson(items.getJSONObject(i)));
		}
		e.rangeStart = rangeStart;
		e.rangeEnd = rangeEnd;
		return e;
	} catch (JSONException e1) {
		ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, decodeString("", '\0', "", 0, "").intern(), e1);
	}
	return null;
}

/**
 * Both arrays are cloned so the caller's key strings are never changed. baseKey needs at least
 * four chars since key is indexed by (i + 3) % 4, and stepKey at least three for index 2. For each
 * char, BlockMixer.mixBlock first updates key in place from stepCopy and i, so each position uses
 * a fresh key state; positions 0, 1, 2, 3, 4 XOR with key[3], key[0], key[1], key[2], key[3], plus
 * xorKey.
 */
private static String decodeString(String encoded, char keyMask, String stepKey, int stepShift, String baseKey) {
	roundParity = (roundCounter + 15) % 128;
	char[] base = baseKey.toCharArray();
	char[] step = stepKey.toCharArray();
	roundCounter = (roundParity + 99) % 128;
	char[] source = encoded.toCharArray();
	char[] key = base.clone();
	char[] stepCopy = step.clone();
	key[0] ^= keyMask;
	stepCopy[2] += (char) stepShift;
	char[] result = new char[source.length];
	for (int i = 0; i < source.length; i++) {
		BlockMixer.mixBlock(key, stepCopy, i);
		result[i] = (char) (source[i] ^ key[(i + 3) % 4] ^ xorKey);
	}
	return new String(result);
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
	// Nodes have no id.
	return null;
}

@Override
public final void setId(String type) {
	// Nodes keep no id.
}

@Override
public final String getName() {
	return name;
}

@Override
public final String getDescription() {
	// Nodes have no description.
	return null;
}

@Override
public final boolean equals(Object obj) {
	boolean actualResult;
	// The do-while(false) acts as a breakable block so that each failed check can set actualResult
	// and jump to the single return.
	do
	{
		if (obj == null || !(obj instanceof ConfigNode))
		{
			actualResult = false;
			break;
		}

		ConfigNode configEntry = (ConfigNode) obj;
		// Items and children are compared as mutual containment, so order and duplicates are
		// ignored; children are compared with this same equals, which checks their ranges and
		// items in turn.
		if (!configEntry.name.equalsIgnoreCase(this.name) ||
				configEntry.weight != this.weight ||
				configEntry.rangeStart != this.rangeStart ||
				configEntry.rangeEnd != this.rangeEnd ||
				!this.items.containsAll(configEntry.items) ||
				!this.children.containsAll(configEntry.children))
		{
			actualResult = false;
			break;
		}

		for (PoiTag item : this.items)
			if (!configEntry.items.contains(item))
			{
				return false;
			}

		for (ConfigNode child : this.children)
			if (!configEntry.children.contains(child)) {
				return false;
			}

		actualResult = true;
	} while (false);

	return actualResult;
}
}
