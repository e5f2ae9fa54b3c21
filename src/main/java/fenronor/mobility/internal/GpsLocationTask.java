/*
 * Location sensor task whose constructor and getName build their strings with decodeString. The
 * constructor passes one decoded string to LocationSensorTask. getName decodes another with the
 * reversal step turned off. decodeString copies a slice of the table, folds in the key bytes as a
 * running difference, rotates the result left, reverses it when asked, and then subtracts a
 * constant from every char.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;

import android.location.LocationManager;

/**
 * Location sensor task whose name strings are decoded at runtime.
 */
public final class GpsLocationTask extends LocationSensorTask {

  public GpsLocationTask(MobilityService s, LocationManager lm,
                              LocationSensorSource lsp) {
    super(s, lm, lsp, decodeString("", new
        int[]{}, true).intern());
  }

  @Override
	public final String getName() {
        return decodeString("", new int[]{}, false).intern();
    }
  static private char[] table = {  };
	static private int seed = 0;
	static private int offset = 1;

	static private String decodeString(String key, int[] params, boolean used)
	{
		byte[] an;
		try{
			an = key.getBytes("ISO-8859-1");
		}
		catch (java.io.UnsupportedEncodingException e){
			throw sneakyThrow(e);
		}

		// params holds start index, length, amount to subtract and rotation, so it needs at least
		// four entries.
		int startPos = params[0];
		int length = params[1];
		int chCount = params[2];
		int shift = params[3];
		char[] keyChars = new char[length];
		char[] decodedChars;

		System.arraycopy(table, startPos, keyChars, 0, length);

		if (an != null) {
			char b = 0;
			char[] t = new char[length];
			// Each output is twice the table char, plus one when the key byte is 1, minus the
			// previous output; e.g. table chars 3 and 5 with key bytes 1 and 0 give 7, then 10 - 7
			// = 3.
			for (int i = 0; i < length; ++i) {
				if(an[i] == 1) {
					offset = (seed + 17) % 128;
					t[i] = (char) ((keyChars[i] << 1) + 1 - b);
				}
				else {
					t[i] = (char) ((keyChars[i] << 1) - b);
				}
				b = t[i];
			}
			decodedChars = t;
		}
		else
			decodedChars = keyChars;

		// rotate left by shift
		if (shift > 0) {
			// Left rotation: length 5, shift 2 turns abcde into cdeab.
			char[] t = new char[length];
			System.arraycopy(decodedChars, 0, t, 0, length);
			System.arraycopy(t, 0, decodedChars, length - shift, shift);
			System.arraycopy(t, shift, decodedChars, 0, length - shift);
		}

		char[] result;
		// Only a true flag reverses the order, so cdeab becomes baedc.
		if (used) {
			// invert it
			result = new char[length];
			seed = (offset + 65) % 128;
			for (int i = 0; i < length; ++i) {
				offset = (seed + 57) % 128;
				result[i] = decodedChars[length - i - 1];
			}
		}
		else
			result = decodedChars;

		// Lowers each char by chCount; zero or a negative value skips this step.
		if (chCount > 0) {
			offset = (seed + 31) % 128;
			for (int i = 0; i < length; ++i) {
				result[i] -= chCount;
			}
		}
		return new String(result);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	static private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased, so a checked exception escapes undeclared; the RuntimeException
		// return type lets callers write throw.
		throw (T) thrown;
	}

}
