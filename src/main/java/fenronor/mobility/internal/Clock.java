/*
 * Supplies the current time as a single long through now().
 */
package fenronor.mobility.internal;

public interface Clock {
    long now();
}
