package fenronor.mobility.internal;

public final class PressureData extends SensorData {
}
