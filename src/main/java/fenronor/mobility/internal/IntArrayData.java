package fenronor.mobility.internal;

public final class IntArrayData extends SensorData {
	public int[] values;
}
