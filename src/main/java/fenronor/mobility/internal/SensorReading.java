package fenronor.mobility.internal;

import android.location.Location;

public final class SensorReading extends SensorData {
	public Location location;
}
