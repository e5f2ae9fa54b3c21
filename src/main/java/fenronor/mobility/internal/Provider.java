package fenronor.mobility.internal;

import java.io.UnsupportedEncodingException;

/**
 * A source that can be started, stopped and checked for availability.
 */
public interface Provider {
  String getName();
  boolean isAvailable();
  boolean start(Equivalent config) throws UnsupportedEncodingException;
  boolean stop() throws UnsupportedEncodingException;
}
