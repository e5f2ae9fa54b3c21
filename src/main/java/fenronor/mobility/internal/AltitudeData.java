package fenronor.mobility.internal;

public final class AltitudeData extends SensorData {
	public float altitude;
	public float pressure;
}
