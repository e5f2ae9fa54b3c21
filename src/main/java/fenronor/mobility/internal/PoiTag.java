package fenronor.mobility.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item of a {@link ConfigNode} node: the POI tag and value whose visits count for the node.
 */
public final class PoiTag {
	public final String tag;
	public final String value;

	private PoiTag(String tag, String value) {
		this.tag = tag;
		this.value = value;
	}

	public static PoiTag fromJson(JSONObject jsonObject) throws JSONException {
		return new PoiTag(jsonObject.getString("tag"), jsonObject.getString("value"));
	}

	@Override
	public final boolean equals(Object object) {
		if (!(object instanceof PoiTag)) {
			return false;
		}
		PoiTag other = (PoiTag) object;
		return other.tag.equalsIgnoreCase(tag) && other.value.equalsIgnoreCase(value);
	}

	@Override
	public final int hashCode() {
		return (tag.toLowerCase() + value.toLowerCase()).hashCode();
	}
}
