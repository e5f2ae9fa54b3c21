package fenronor.mobility.internal;

public final class PositionData extends SensorData {
	public float x;
	public float y;
	public long fixTime;
	public float z;
	public long receivedTime;
}
