package fenronor.mobility.internal;

import fenronor.pd.service.MobilityService;

import android.location.LocationManager;
import android.location.LocationProvider;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Registers a GPS status listener while started and reports whether its
 * location provider is available.
 */
public final class LocationProviderMonitor extends AbstractProvider {
  private static char gridSize = '\u0006';
  private static char[] table = {};
  private final GpsStatusSource source;
  private final MobilityService service;
  private final LocationManager locationManager;

	public LocationProviderMonitor(final MobilityService service,
			final LocationManager locationManager, final GpsStatusSource source) {
		this.service = service;
		this.locationManager = locationManager;
		this.source = source;
	}

	/*
	 * Digraph decoding over a gridSize x gridSize table; an odd trailing
	 * character is only shifted by the offset.
	 */
	private static String decode(final int length, final String encoded, final byte offset) {
		int count = length;
		final char[] input = encoded.toCharArray();
		final char[] output = new char[count];
		if (count % 2 != 0) {
			count--;
			output[count] = (char) (input[count] - offset);
		}
		if (count > 1) {
			for (int i = 0; i < count; i += 2) {
				final char first = input[i];
				final char second = input[i + 1];
				if (first == second) {
					output[i] = (char) (first - offset);
					output[i + 1] = (char) (second - offset);
				} else {
					final int row1 = first / gridSize;
					final int col1 = first % gridSize;
					final int row2 = second / gridSize;
					final int col2 = second % gridSize;
					if (col1 == col2) {
						final int prevRow1 = (row1 + gridSize - 1) % gridSize;
						final int prevRow2 = (row2 + gridSize - 1) % gridSize;
						output[i] = table[prevRow1 * gridSize + col1];
						output[i + 1] = table[prevRow2 * gridSize + col2];
					} else if (row1 != row2) {
						output[i] = table[row1 * gridSize + col2];
						output[i + 1] = table[col1 + row2 * gridSize];
					} else {
						final int prevCol1 = (col1 + gridSize - 1) % gridSize;
						final int prevCol2 = (col2 + gridSize - 1) % gridSize;
						output[i] = table[prevCol1 + row1 * gridSize];
						output[i + 1] = table[prevCol2 + row2 * gridSize];
					}
				}
			}
		}
		return new String(output);
	}

	private boolean hasPermission(final String whichPermission) {
    
		try {
			final int permissionStatus = service.checkCallingOrSelfPermission(
          whichPermission);

			if (permissionStatus == android.content.pm.PackageManager.PERMISSION_GRANTED)
				return true;
		} catch (Throwable ex) {
			return false;
		}

		return false;
	}

  @Override
  public final boolean stop() throws UnsupportedEncodingException {
    if (!super.stop())
      return false;

      locationManager.removeGpsStatusListener(source.listener);

    return true;
  }

  @Override
  public final boolean start(final Equivalent config) throws UnsupportedEncodingException {
    if (!super.start(config))
      return false;

    locationManager.addGpsStatusListener(source.listener);

    return true;
  }

  @Override
	public final String getName(){
    return decode(9, "", (byte) 29).intern();
  }

  @Override 
  public final boolean isAvailable() {
    if (!hasPermission(decode(39,
        "", (byte) 112).intern()))
      return false;
   final String name = decode(3, "", (byte) 83).intern
        ();
    boolean contains = false;
    final List<String> allProviderNames = locationManager.getAllProviders();
    if (allProviderNames != null)
    {
      for (String prov : allProviderNames)
      {
        if (prov.equals(name))
        {
          LocationProvider locationProvider = locationManager.getProvider(prov);
          if (locationProvider!=null && locationProvider.getName().equals(name))
          {
            contains = true;
            break;
          }
        }
      }
    }
    if (!contains)
      return false;
    if(
            !locationManager.isProviderEnabled(
                    decode(3, "", (byte) 83).intern()))
      return false;
    else {
      return true;
    }
  }

}
