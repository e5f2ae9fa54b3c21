/*
 * Configures BaseConfigManager for group configuration: it names the RELOAD config type and the
 * GROUPS_CONFIG server address, turns each JSON entry into a ConfigItem through parseGroup, and
 * reads the config id from one string key. The keys and the name passed to the superclass come
 * from decodeString.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.MobilityCallback;
import fenronor.pd.service.userprofile.config.ConfigType;
import fenronor.pd.service.util.ServerAddresses;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileDataSource extends BaseConfigManager {
	public ProfileDataSource(MobilityService context, MobilityCallback mobilityServiceCallback, StatsReporter statsReporter, boolean removeNonExisting) {
		super(context, mobilityServiceCallback, statsReporter, decodeString("", '\0', "", 0, "").intern(), removeNonExisting);
	}
	private static int decodeKey = -192116910;

	/**
	 * Same scheme as ConfigNode.decodeString, but the final XOR uses decodeKey; the result is cast
	 * to char, so only its low 16 bits matter.
	 */
	private static String decodeString(String encoded, char keyMask, String stepKey, int stepShift, String baseKey) {
		char[] chars = baseKey.toCharArray();
		char[] tmp = stepKey.toCharArray();
		char[] caseis = encoded.toCharArray();
		char[] chars1 = chars.clone();
		char[] tmp1 = tmp.clone();
		chars1[0] = (char) (chars1[0] ^ keyMask);
		tmp1[2] = (char) (tmp1[2] + stepShift);
		char[] result = new char[caseis.length];
		for (int i = 0; i < caseis.length; i++) {
			BlockMixer.mixBlock(chars1, tmp1, i);
			result[i] = (char) (caseis[i] ^ chars1[(i + 3) % 4] ^ decodeKey);
		}
		return new String(result);
	}

	@Override
	public final ConfigType getConfigType() {
		return ConfigType.RELOAD;
	}

	private static int decodeState = 1;

	@Override
	protected final ServerAddresses getServerAddress() {
		return ServerAddresses.GROUPS_CONFIG;
	}

	@Override
	protected final ConfigEntry parseEntry(JSONObject jsonObject) {
		// Returns null for a malformed group, since parseGroup catches the JSONException itself.
		return ConfigItem.parseGroup(jsonObject);
	}
	@Override
	protected final String readConfigId(JSONObject jsonObject) throws JSONException {
		// Unlike parseEntry, a missing id key throws JSONException to the caller.
		return jsonObject.getString(decodeString("", '\u31bf', "", -692817864, "").intern());
	}
}
