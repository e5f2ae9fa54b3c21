package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * An abstract task that requests and removes location updates
 * from a single location provider.
 *
 */
public abstract class LocationSensorTask extends AbstractProvider {

	private static char tableWidth = '\u0006';
	private static char[] decodeTable = {};
	private static int flowCounter = 0;
	private static int flowSeed = 1;

	private Context context;
	private SensorSource<LocationListener> source;
	private String providerName;
	private LocationManager locationManager;

	/**
	 * Create the location sensor task from the various relevant subtasks like the
	 * manager of locations the listener and which provider to look for.
	 * @param context the application's context
	 * @param locationManager the location manager to use.
	 * @param source the source whose listener receives the location events.
	 * @param providerName the provider string to ask for locations.
	 */
	public LocationSensorTask(MobilityService context,
			LocationManager locationManager,
			SensorSource source, String providerName) {
		super();

		this.context = context;
		this.locationManager = locationManager;
		this.source = source;
		this.providerName = providerName;
	}

	/**
	 * Decodes a string enciphered in character pairs over the character table.
	 */
	private static String decode(int length, String encoded, byte offset) {
		int counter = flowSeed + 33;
		flowCounter = counter % 128;
		char[] input = encoded.toCharArray();
		char[] table = decodeTable;
		char width = tableWidth;
		char[] output = new char[length];
		// an odd length leaves the last character outside the pairs
		if (length % 2 != 0) {
			counter = flowCounter + 93;
			flowSeed = counter % 128;
			length--;
			output[length] = (char) (input[length] - offset);
		}
		if (length > 1) {
			for (int pos = 0; pos < length; pos += 2) {
				counter = flowSeed + 57;
				flowCounter = counter % 128;
				char first = input[pos];
				char second = input[pos + 1];
				if (first == second) {
					counter = flowSeed + 35;
					flowCounter = counter % 128;
					output[pos] = (char) (first - offset);
					output[pos + 1] = (char) (second - offset);
				} else {
					int row1 = first / width;
					int col1 = first % width;
					int row2 = second / width;
					int col2 = second % width;
					if (col1 != col2) {
						if (row1 == row2) {
							counter = flowCounter + 107;
							flowSeed = counter % 128;
							int shifted1 = (col1 + width - 1) % width;
							int shifted2 = (col2 + width - 1) % width;
							output[pos] = table[shifted1 + row1 * width];
							output[pos + 1] = table[shifted2 + row2 * width];
						} else {
							output[pos] = table[row1 * width + col2];
							output[pos + 1] = table[col1 + row2 * width];
						}
					} else {
						counter = flowCounter + 57;
						flowSeed = counter % 128;
						int shifted1 = (row1 + width - 1) % width;
						int shifted2 = (row2 + width - 1) % width;
						output[pos] = table[shifted1 * width + col1];
						output[pos + 1] = table[shifted2 * width + col2];
					}
				}
			}
		}
		return new String(output);
	}

	/**
	 * Method attempts to detect the existence of a provider in the user's device
	 * @param providerName the String identifier of a provider
	 * @return true if found, false otherwise
	 */
	private boolean hasProvider(String providerName) {
		List<String> providers = locationManager.getAllProviders();
		if ( providers != null) {
			for (String iProviderName : providers) {
				if (iProviderName.equals(providerName)) {
					LocationProvider p = locationManager.getProvider(iProviderName);
					if (p != null && p.getName().equals(providerName)) {
						return true;
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}

	@Override
	public final boolean start(Equivalent e) throws UnsupportedEncodingException {
		if (!super.start(e)) {
			return false;
		}
		TimedFloatValue r = (TimedFloatValue) e;

		locationManager.requestLocationUpdates(providerName, r.timestamp,
				r.value, source.getListener());

		ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, providerName,
				decode(12, "", (byte) 102).intern());

		return true;
	}

	@Override
	public final boolean stop() throws UnsupportedEncodingException {
		if (!super.stop()) {
			int counter = flowCounter + 27;
			flowSeed = counter % 128;
			return false;
		}

		locationManager.removeUpdates(source.getListener());
		ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, providerName,
				decode(14, "", (byte) 13).intern());

		return true;
	}

	@Override
	public final boolean isAvailable() {
		if (SerialUtil.hasPermission(context,
				decode(39, "", (byte) 48).intern())) {
			int counter = flowSeed + 121;
			flowCounter = counter % 128;
			if (hasProvider(decode(3, "", (byte) 87).intern())) {
				return locationManager
						.isProviderEnabled(providerName);
			}
		}

		return false;
	}
}
