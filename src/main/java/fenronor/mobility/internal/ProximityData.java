package fenronor.mobility.internal;

public final class ProximityData extends SensorData {
}
