package fenronor.mobility.internal;

public final class StepData extends SensorData {
}
