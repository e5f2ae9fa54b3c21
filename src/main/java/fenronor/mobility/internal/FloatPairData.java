package fenronor.mobility.internal;

public final class FloatPairData extends SensorData {
	public float valueX;
	public float valueY;
}
