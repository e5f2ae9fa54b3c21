/*
 * Picks a PhoneAdapter from the platform TelephonyManager: CdmaPhoneAdapter for a CDMA phone on
 * Jelly Bean MR1 or later, DefaultPhoneAdapter otherwise.
 */
package com.fenbetia;

import android.os.Build;
import android.telephony.TelephonyManager;

final class TelephonyAdapterFactory {
	public static PhoneAdapter createPhoneAdapter(ProviderConfig config) throws TelephonyUnavailableException {
		// config must be a ContextProviderConfig or the cast throws ClassCastException; the system
		// service name comes from strings[0].
		TelephonyManager telephonyManager = (TelephonyManager) ((ContextProviderConfig) config).getContext().getSystemService(strings[0]);
		if (telephonyManager == null) {
			// A missing service is reported as TelephonyUnavailableException instead of being
			// returned as null.
			throw new TelephonyUnavailableException(strings[1]);
		}
		// A CDMA phone below Jelly Bean MR1 still gets the default adapter.
		boolean cdma = telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
		return !cdma ? new DefaultPhoneAdapter(config) : new CdmaPhoneAdapter(config);
	}

	/**
	 * Filled during class initialization, which completes before createPhoneAdapter can run, so
	 * the use above this declaration sees decoded entries.
	 */
	private static final String[] strings;

	static {
		String[] stringArray = new String[2];
		stringArray[0] = TelephonyAdapterFactory.decode("");
		stringArray[1] = TelephonyAdapterFactory.decode("");
		strings = stringArray;
	}

	// Removes the XOR mask from an embedded string.
	private static String decode(String string) {
		char[] chars = string.toCharArray();
		for (int index = 0; index < chars.length; ++index) {
			int mask;
			// Each char is XORed with a mask chosen by index mod 5; applying the routine twice
			// restores the input.
			switch (index % 5) {
				case 0:
					mask = 9;
					break;
				case 1:
					mask = 85;
					break;
				case 2:
					mask = 84;
					break;
				case 3:
					mask = 63;
					break;
				default:
					mask = 105;
					break;
			}
			chars[index] = (char) (mask ^ chars[index]);
		}
		return new String(chars).intern();
	}
}
