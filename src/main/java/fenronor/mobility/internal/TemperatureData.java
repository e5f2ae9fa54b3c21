package fenronor.mobility.internal;

public final class TemperatureData extends SensorData {
}
