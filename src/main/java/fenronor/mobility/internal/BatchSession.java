package fenronor.mobility.internal;

public interface BatchSession {

    boolean isOpen();

    void write(int eventType, int codeA, long codeB);

    void flush();
}
