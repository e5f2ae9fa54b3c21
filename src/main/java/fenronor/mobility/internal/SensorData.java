package fenronor.mobility.internal;

public abstract class SensorData {
	public long timestamp;
}
