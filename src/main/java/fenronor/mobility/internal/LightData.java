package fenronor.mobility.internal;

public final class LightData extends SensorData {
}
