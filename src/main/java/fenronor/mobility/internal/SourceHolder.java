package fenronor.mobility.internal;

// Holds a reference to the wrapped SensorLocationRegistry.
public final class SourceHolder {
    public SourceHolder(SensorLocationRegistry registry) {
        this.source = registry;
    }
    public final SensorLocationRegistry source;
}
