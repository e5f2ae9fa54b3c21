package fenronor.mobility.internal;

public final class BooleanData extends SensorData {
	public boolean value;
}
