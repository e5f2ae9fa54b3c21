package fenronor.mobility.internal;

public interface SensorSink {
    void addSample(AccelerometerSample r, long timestamp);
    void onSamples(long timestamp, int[] sensorStates);
    boolean isActive();
    void configure(MobilityRecord config);
    void start();
    void stop();
}
