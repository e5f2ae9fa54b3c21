package fenronor.mobility.internal;

import java.io.UnsupportedEncodingException;

public interface Equivalent {

    // Returns true when this value and other differ.
    boolean differsFrom(final Equivalent other)
            throws UnsupportedEncodingException;
}
