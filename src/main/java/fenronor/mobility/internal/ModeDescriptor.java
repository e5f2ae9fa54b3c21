/*
 * Abstract base that stores a numeric code and a label, both fixed at construction.
 */
package fenronor.mobility.internal;

public abstract class ModeDescriptor {

    final int code;

    final String label;

    protected ModeDescriptor(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
