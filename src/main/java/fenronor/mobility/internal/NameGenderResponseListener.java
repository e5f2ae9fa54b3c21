/*
 * Receives a JSON response body, copies its name, gender, probability and count into a
 * NameGenderData, and records it in the ConfigStore passed at construction. Each key and log text
 * is produced by decodeString from numeric arguments. A null body, a missing field or an
 * unparsable number ends in a log entry instead of an exception, and nothing is recorded then.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.userprofile.attributes.gender.NameGenderData;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the name gender data of a response in the user profile.
 */
public final class NameGenderResponseListener implements ResponseListener {
	private ConfigStore profileStore;
	private static int decodeState = 1;
	/**
	 * Set from the MobilityService given to the constructor, which is therefore a Context.
	 */
	public Context context;

	public NameGenderResponseListener(MobilityService context, ConfigStore userProfileManager) {
		this.context = context;
		this.profileStore = userProfileManager;
	}

	/**
	 * The first char is keyOffsetC + tmp2; each later char adds (table byte + step) XOR start to
	 * the char before it, reading keyBytes backwards from realIndex.
	 */
	private static String decodeString(byte start, short step, int length, int tmp, int tmp2) {
		int shift = 0;
		StringBuilder stringBuilder = new StringBuilder();
		// Callers pass a length biased by -keyOffsetB, so the sum is the real char count.
		length += keyOffsetB;
		// A length of -1 means the real length is read from the key table.
		boolean lengthFromTable = length == -1;
		if (lengthFromTable) {
			if (keyBytes != null) {
				decodeCounter = (decodeState + 101) % 128;
				length = (byte) (keyBytes[keyOffsetD + tmp] + keyOffsetB);
			} else {
				length = (short) (((short[]) null)[keyOffsetD + tmp] + keyOffsetB);
			}
		}
		if (length > 0) {
			// The loop reads length - 1 bytes downward from here, ending at keyOffsetD + tmp; e.g.
			// length 3 reads offsets tmp + 1 then tmp. When the length came from the table, shift
			// moves the window up by one so the length byte at keyOffsetD + tmp is skipped.
			int realIndex = keyOffsetD + (tmp + length - 2);
			if (lengthFromTable) {
				decodeCounter = (decodeState + 63) % 128;
				shift = 1;
			}
			realIndex += shift;
			char realCode = (char) (keyOffsetC + tmp2);
			stringBuilder.append(realCode);
			for (int i = 1; i < length; i++) {
				if (keyBytes != null) {
					decodeState = (decodeCounter + 109) % 128;
					realCode = (char) (((byte) (keyBytes[realIndex--] + step) ^ start) + realCode);
				} else {
					realCode = (char) (((short) (((short[]) null)[realIndex--] + step) ^ start) + realCode);
				}
				stringBuilder.append(realCode);
			}
		}

		return stringBuilder.toString();
	}

	private static byte[] keyBytes = {};
	private static int keyOffsetB = 90;
	private static int keyOffsetD = -297292777;
	private static int keyOffsetC = 1507484060;
	private static int decodeCounter = 0;

	@Override
	public final void onResponse(String json) {
		if (json != null)
		{
			try {
				JSONObject requestData = new JSONObject(json);

				NameGenderData data = new NameGenderData();
				data.name = requestData.get(decodeString((byte) -126, (short) 27, -86, 297292811, -1507483950).intern()).toString();
				// isNull is true both for a missing key and for a JSON null, so gender stays unset
				// in either case while the other fields are still required.
				if (!requestData.isNull(decodeString((byte) 91, (short) 101, -84, 297292814, -1507483957).intern()))
				{
					decodeState = (decodeCounter + 55) % 128;
					data.gender = requestData.get(decodeString((byte) 91, (short) 101, -84, 297292814, -1507483957).intern()).toString();
				}

				// Values are parsed from their string form: a probability of 0.98 becomes "0.98"
				// and parses, but a count of 12.5 gives "12.5" and Integer.valueOf throws
				// NumberFormatException, caught below.
				data.probability = Float.valueOf(requestData.get(decodeString((byte) -6, (short) 32, -79, 297292819, -1507483948).intern()).toString());
				data.count = Integer.valueOf(requestData.get(decodeString((byte) 68, (short) -30, -85, 297292829, -1507483961).intern()).toString());

				// The event is stored under the same decoded key used to read the gender field
				// above.
				this.profileStore.recordEvent(decodeString((byte) 91, (short) 101, -84, 297292814, -1507483957).intern(), data);

				ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, decodeString((byte) 32, (short) -71, -78, 297292777, -1507483975).intern(), decodeString((byte) -98, (short) 3, -69, 297292788, -1507483982).intern(),
						decodeString((byte) 97, (short) -54, -86, 297292833, -1507483948).intern());

			} catch (JSONException | NumberFormatException e) {
				// Shares the first two log arguments with the success and null-body cases and
				// differs only in the last.
				ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, decodeString((byte) 32, (short) -71, -78, 297292777, -1507483975).intern(), decodeString((byte) -98, (short) 3, -69, 297292788, -1507483982).intern(),
						decodeString((byte) -106, (short) 127, -80, 297292836, -1507483954).intern());
			}
		}
		else
			ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.USER_PROFILE, decodeString((byte) 32, (short) -71, -78, 297292777, -1507483975).intern(), decodeString((byte) -98, (short) 3, -69, 297292788, -1507483982).intern(),
					decodeString((byte) 40, (short) 111, -86, 297292808, -1507483950).intern());
	}
}
