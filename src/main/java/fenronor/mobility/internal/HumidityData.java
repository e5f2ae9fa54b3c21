package fenronor.mobility.internal;

public final class HumidityData extends SensorData {
}
