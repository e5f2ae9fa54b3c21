/*
 * Sensor provider that builds its name in getName by shifting the values of a key's characters and
 * then rotating them.
 */
package fenronor.mobility.internal;

import android.hardware.SensorManager;

/**
 * Sensor provider whose name is decoded at runtime.
 */
public final class BarometerProvider extends AbstractSensorProvider {

  public BarometerProvider(SensorManager sensorManager, SensorAltitudeSource sensorDataProvider) {
    super(sensorManager, sensorDataProvider);
  }

	static private int shift = 143;

	@Override
	public final String getName() {
		String key = new String("");
		char keyChars[] = key.toCharArray();
		char[] s = new char[9];
		for (int i = 0; i < s.length; ++i) {
			// Each slot starts at zero, so it ends as key char + 246 - 143, that is key char +
			// 103, wrapping within char range.
			s[i] += 246 + keyChars[i];
			s[i] -= shift;
		}

		final int shift = 6;
		if (s.length > shift) {
			char[] t = new char[s.length];
			System.arraycopy(s, 0, t, 0, s.length);
			// Rotates left by six: for nine chars t0..t8 the result is t6 t7 t8 t0 t1 t2 t3 t4 t5.
			System.arraycopy(t, 0, s, s.length - shift, shift);
			System.arraycopy(t, shift, s, 0, s.length - shift);
		}
		return new String(s).intern();
	}

}
