package fenronor.mobility.internal;

public interface EventSink {

    boolean isOpen();

    void write(int eventType, int codeA, long codeB);

    void flush();
}
