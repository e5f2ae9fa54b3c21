package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaggedLocationReport {
	private static int stepCounter = 0;
	private static long cipherSeed;
	private static char[] cipherKey;
	private static int stepIndex;

	static {
		stepCounter = 1;
		stepIndex = 0;
		cipherSeed = 7619743651379723202L;
		cipherKey = new char[] {};
	}
	public List<TagEntry> entries;
	public Location location;
	public long timestamp;
	public float accuracy;
	public ArrayList locationTypes; // List<UserStateLocationType>
	public ArrayList activityTypes; // List<UserStateActivityType>

	public TaggedLocationReport() {
		this.timestamp = System.currentTimeMillis();
		this.timestamp += TimeZone.getDefault().getOffset(this.timestamp);
	}

	private JSONArray activityTypesToJson() {
		JSONArray res = new JSONArray();
		for (UserStateActivityType type : (List<UserStateActivityType>) this.activityTypes) {
			if (((stepCounter = (stepIndex + 13) % 128) % 2) != 0);
			JSONObject json = new JSONObject();
			try {
				json.put(decodeString('\u6397', 0, 12).intern(), type.name());
				res.put(json);
			} catch (JSONException e) {
			}
		}
		return res;
	}
	private JSONArray locationTypesToJson() {
		JSONArray res = new JSONArray();
		for (UserStateLocationType type : (List<UserStateLocationType>) this.locationTypes) {
			JSONObject json = new JSONObject();
			try {
				json.put(decodeString('\u0000', 12, 12).intern(), type.name());
				res.put(json);
			} catch (JSONException e) {
			}
		}
		return res;
	}
	private static String decodeString(char key, int offset, int length)
	{
		char[] b = new char[length];
		for (int i = 0; i < length; i++)
		{
			if (((stepCounter = (stepIndex + 25) % 128) % 2) != 0);
			b[i] = (char)(cipherKey[offset + i] ^ (i * cipherSeed) ^ key);
		}
		return new String(b);
	}

	public final JSONObject toJson() {
		JSONObject res = new JSONObject();
		try {
			res.put(decodeString('\u0000', 24, 8).intern(), this.location.getLatitude());
			res.put(decodeString('\u4261', 32, 9).intern(), this.location.getLongitude());
			res.put(decodeString('\u784b', 41, 8).intern(), this.location.getAccuracy());
			res.put(decodeString('\u0000', 49, 10).intern(), String.format(Locale.US, (decodeString('\ub800', 59, 4)).intern(), this.timestamp / 1000.0));
			res.put(decodeString('\u0000', 63, 12).intern(), String.format(Locale.US, (decodeString('\ub800', 59, 4)).intern(), this.location.getTime() / 1000.0));
			res.put(decodeString('\u0000', 75, 8).intern(), (double)(this.location.hasAltitude() ? this.location.getAltitude() : -9999));
			res.put(decodeString('\u91ca', 83, 5).intern(), (double)(this.location.hasSpeed() ? (((stepCounter = (stepIndex + 107) % 128) % 2) != 0 ? this.location.getSpeed() : this.location.getSpeed()) : -1));
			res.put(decodeString('\u0000', 88, 7).intern(), (double)(this.location.hasBearing() ? (((stepIndex = (stepCounter + 15) % 128) % 2) != 0 ? this.location.getBearing() : this.location.getBearing()) : -1));
			res.put(decodeString('\u0000', 95, 8).intern(), this.location.getProvider());
			if (this.location.getProvider().equals((decodeString('\ud7bc', 103, 3)).intern()) && this.location.getExtras() != null) {
				if (((stepCounter = (stepIndex + 23) % 128) % 2) != 0)
				{
					int intExtra = this.location.getExtras().getInt((decodeString('\u1e71', 106, 10)).intern(), -1);
					if (intExtra > 0) {
						res.put(decodeString('\u0000', 116, 8).intern(), intExtra);
					}
					float floatExtra = this.location.getExtras().getFloat((decodeString('\u7df9', 124, 6)).intern(), -1);
					if (floatExtra > 0) {
						stepCounter = (stepIndex + 71) % 128;
						res.put(decodeString('\u0000', 130, 6).intern(), floatExtra);
					}
				}
				else
				{
					int intExtra = this.location.getExtras().getInt((decodeString('\u1e71', 106, 10)).intern(), -1);
					if (intExtra > 0) {
						res.put(decodeString('\u0000', 116, 8).intern(), intExtra);
					}
					float floatExtra = this.location.getExtras().getFloat((decodeString('\u7df9', 124, 6)).intern(), -1);
					if (floatExtra > 0) {
						stepCounter = (stepIndex + 71) % 128;
						res.put(decodeString('\u0000', 130, 6).intern(), floatExtra);
					}
				}
			}
			res.put(decodeString('\ub4b0', 136, 3).intern(), this.accuracy);
			JSONArray tagsJson = new JSONArray();
			for (TagEntry e : this.entries) {
				if (!matchesExcludedProvider(e.encodedName)) {
					tagsJson.put(e.toJson());
				}
			}
			res.put(decodeString('\u0000', 139, 8).intern(), tagsJson);
			res.put(decodeString('\u0000', 147, 14).intern(), this.activityTypesToJson());
			res.put(decodeString('\u89ac', 161, 13).intern(), this.locationTypesToJson());
		} catch (JSONException e) {
			ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decodeString('\u0000', 174, 52).intern());
			return null;
		}
		if (((stepIndex = (stepCounter + 19) % 128) % 2) != 0)
		{
			return res;
		}
		else
		{
			return res;
		}
	}

	private static boolean matchesExcludedProvider(String encodedName) {
		String[] providers = MobilityService.excludedProviders;
		for (int attempt = 0; attempt <= 0; ++attempt) {
			String provider = providers[0];
			if (encodedName.toLowerCase().contains(provider))
			{
				return true;
			}
		}
		return false;
	}
}
