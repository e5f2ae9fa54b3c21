/*
 * Connects the default pressure sensor to a SensorAltitudeSource: start registers the source's
 * listener with SensorManager at normal delay once the base checks pass, and stop unregisters that
 * same listener.
 */
package fenronor.mobility.internal;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.io.UnsupportedEncodingException;

public abstract class AbstractSensorProvider extends AbstractProvider {

	private Sensor sensor;
	private SensorManager sensorManager;
	private SensorAltitudeSource source;
	private final int sensorType;

	public AbstractSensorProvider(SensorManager manager, SensorAltitudeSource source) {
		this.sensorManager = manager;
		this.source = source;
		this.sensorType = Sensor.TYPE_PRESSURE;
	}

	@Override
	public final boolean isAvailable() {
		// Looks the sensor up again on every call and stores it, so start uses the sensor found
		// during the base class's isAvailable check.
		this.sensor = sensorManager.getDefaultSensor(sensorType);
		return (this.sensor != null);
	}

	@Override
	public final boolean start(Equivalent eq) throws UnsupportedEncodingException  {
		boolean state = super.start(eq);
		if (!state || (sensor == null))
			return false;

		return sensorManager.registerListener(source.getListener(), sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public final boolean stop() throws UnsupportedEncodingException  {
		boolean state = super.stop();
		if (!state)
			return false;

		sensorManager.unregisterListener(source.getListener());

		return true;
	}
}
