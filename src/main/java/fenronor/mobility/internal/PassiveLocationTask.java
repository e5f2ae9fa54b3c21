package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;

import android.location.LocationManager;

public final class PassiveLocationTask extends LocationSensorTask {

	private static boolean charInput = true;
	private static boolean byteInput = true;
	private static char[] decodeTable = {};
	private static int decodeShift = 297;

	public PassiveLocationTask(MobilityService context,
			LocationManager locationManager,
			NetworkLocationSource listener) {
		super(context, locationManager, listener, decode("").intern());
	}

	/**
	 * Decodes a string by reading its bytes backwards through the character table.
	 */
	private static String decode(String encoded) {
		try {
			int index = 0;
			byte[] bytes = encoded.getBytes("");
			char[] table = decodeTable;
			int shift = decodeShift;
			if (!byteInput) {
				// these paths read no input and fail on their null arrays
				if (!charInput) {
					int length = ((Object[]) null).length;
					char[] chars = new char[length];
					for (int pos = 0; pos < length; pos++) {
						chars[pos] = (char) (table[((int[]) null)[length - 1 - pos] - 127] - shift);
					}
					return new String(chars);
				}
				int length = ((Object[]) null).length;
				char[] chars = new char[length];
				while (index < length) {
					chars[index] = (char) (table[((char[]) null)[length - 1 - index] - 127] - shift);
					index++;
				}
				return new String(chars);
			}
			int length = bytes.length;
			char[] chars = new char[length];
			for (int pos = 0; pos < length; pos++) {
				chars[pos] = (char) (table[bytes[length - 1 - pos] + 127] - shift);
			}
			return new String(chars);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public final String getName() {
		return decode("").intern();
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
