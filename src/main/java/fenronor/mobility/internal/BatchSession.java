/*
 * Defines a session that reports whether it is open, accepts requests and is released.
 */
package fenronor.mobility.internal;

public interface BatchSession {

    boolean isOpen();

    void request(int activityType, int minConfidence, long durationMillis);

    void release();
}
