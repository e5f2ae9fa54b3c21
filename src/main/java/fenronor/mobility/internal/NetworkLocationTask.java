/*
 * Location sensor task that decodes both its base-class string and its name with decodeString.
 * That method copies a slice of the table and folds in the key bytes as a running difference. It
 * then rotates the chars left, always reverses them, and subtracts a constant when one is given.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;

import android.location.LocationManager;

/**
 * Location sensor task whose name strings are decoded at runtime.
 */
public final class NetworkLocationTask extends LocationSensorTask {

  public NetworkLocationTask(MobilityService s, LocationManager lm,
                              NetworkLocationSensorSource lsp) {
    super(s, lm, lsp, decodeString("", new int[]{}).intern());
  }

  @Override
  public final String getName() {
        return decodeString("", new int[]{})
        .intern();
    }

  static private char[] table = { };
	static private int seed = 0;
	static private int offset = 1;

	/**
	 * params holds start index, length, amount to subtract and rotation, and the key must supply
	 * at least length bytes.
	 */
	static private String decodeString(String key, int[] params)
	{
		byte[] an;
		try{
			seed = (offset + 43) % 128;
			an = key.getBytes("ISO-8859-1");
		}
		catch (java.io.UnsupportedEncodingException e){
			throw sneakyThrow(e);
		}

		int startPos = params[0];
		int length = params[1];
		int chCount = params[2];
		int shift = params[3];
		char[] keyChars = new char[length];
		char[] decodedChars;

		System.arraycopy(table, startPos, keyChars, 0, length);

		if (an == null)
			decodedChars = keyChars;
		else {
			offset = (seed + 47) % 128;
			char b = 0;
			char[] t = new char[length];
			for (int i = 0; i < length; ++i) {
				offset = (seed + 117) % 128;
				if(an[i] == 1) {
					// Twice the table char plus one for a key byte of 1, minus the previous
					// output: table chars 3 and 5 with bytes 1 and 0 give 7, then 3.
					t[i] = (char) ((keyChars[i] << 1) + 1 - b);
				}
				else {
					t[i] = (char) ((keyChars[i] << 1) - b);
				}
				b = t[i];
			}
			decodedChars = t;
		}

		// rotate left by shift
		if (shift > 0){
			// Left rotation: length 5 with shift 2 turns abcde into cdeab.
			char[] t = new char[length];
			System.arraycopy(decodedChars, 0, t, 0, length);
			System.arraycopy(t, 0, decodedChars, length - shift, shift);
			System.arraycopy(t, shift, decodedChars, 0, length - shift);
		}


		// invert it
		char[] result = new char[length];
		seed = (offset + 13) % 128;
		// Reversal always runs here, turning cdeab into baedc.
		for (int i = 0; i < length; ++i){
			result[i] = decodedChars[length - i - 1];
		}
		if (chCount > 0) {
			offset = (seed + 71) % 128;
			for (int i = 0; i < length; ++i) {
				// Subtracts chCount from every char, only when it is positive.
				result[i] -= chCount;
			}
		}

		return new String(result);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	static private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased, so a checked exception is thrown without being declared.
		throw (T) thrown;
	}

}
