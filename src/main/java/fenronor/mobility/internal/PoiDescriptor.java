package fenronor.mobility.internal;

public interface PoiDescriptor {
    String getKey();
    String getLabel();
}
