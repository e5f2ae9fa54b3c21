package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.util.StartServiceSource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ServiceLauncher {
	private static long xorKey = 5678016911431723657L;
	private static char[] xorChars = {};
	
	private static String decodeChars(char key, int length, int offset) {
		char[] output = new char[length];

		for (int i=0; i<length; i++) {
			output[i] = (char) (xorChars[offset+i] ^ ((xorKey*i) ^ key));
		}

		return new String(output);
	} 
	
	ServiceLauncher() {
	}
	
	/**
	 * Start the Mobility Service
	 * @param context
	 * @param source
	 * @throws NullPointerException if source is null
	 */
	public static void startMobilityService(Context context, StartServiceSource source) {
		startWithAction(context, decodeChars((char)0, 46, 72).intern(), source, null);
	}
	
	
	/**
	 * Start the Mobility Service delivering custom Bundle data
	 * @param context
	 * @param source the source (service/application) starting the service
	 * @param extras a Bundle for passing custom data to the Mobility Service
	 * @throws NullPointerException if source is null
	 */
	public static void startMobilityService(Context context, StartServiceSource source, Bundle extras) {
		startWithAction(context, decodeChars((char)0, 46, 72).intern(), source, extras);
	}
	
	/**
	 * Start the Mobility Service with the given intent action
	 * @param context
	 * @param action the intent action
	 * @param source the source (service/application) starting the service
	 * @param extras optional Bundle passed to the Mobility Service
	 * @throws NullPointerException if source or action is null
	 */
	public static void startWithAction(Context context, String action, StartServiceSource source, Bundle extras) {
		if (source == null) {
			throw new NullPointerException(decodeChars((char)0, 6, 0).intern());
		}
		
		if (action == null) {
			throw new NullPointerException(decodeChars((char)0, 6, 6).intern());
		}
		
		Intent intent;
		String sourceStr;
		
		sourceStr = source.name();
		
		intent = new Intent(context, MobilityService.class);
		intent.setAction(action);
		
		ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.BYTES,

				decodeChars((char)0xb5a6, 44, 12).intern() + action,
				decodeChars((char)0, 8, 56).intern() + sourceStr,
				decodeChars((char)0, 8, 64).intern() + SerialUtil.bundleToString(extras)
				);

		if (extras != null) {
			intent.putExtras(extras);
		}
		
		intent.putExtra(decodeChars((char)0, 6, 0).intern(), sourceStr);
		context.startService(intent);
	} 
}
