package fenronor.mobility.internal;

public final class PositionData extends SensorData {
	public float latitude;
	public float longitude;
	public long fixTime;
	public float accuracy;
	public long elapsedTime;
}
