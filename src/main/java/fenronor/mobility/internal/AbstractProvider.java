/*
 * Gives providers shared start and stop steps: each asks the subclass's isAvailable, writes a
 * general log entry through ServiceLogger that includes getName, and returns whether the provider
 * may go on. Log texts come from decodeText, which maps the bytes of its argument through the
 * static decodeChars table. Subclasses call these methods first and only touch their own resources
 * when true comes back.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;

import java.io.UnsupportedEncodingException;

public abstract class AbstractProvider implements Provider {

	private static boolean enabled = true;
	private static boolean active = true;
    private static char[] decodeChars = new char[0];
    private static int decodeKey = 142;
    private static int decodeIndex = 0;
    private static int decodeState = 1;

    /**
     * Builds a char array as long as the input's bytes and fills position i from byte length-1-i,
     * so the output runs in reverse byte order.
     */
    private static String decodeText(String text) throws UnsupportedEncodingException {
        decodeIndex = ((decodeState + 103) % 128);

        byte[] input = text.getBytes("");
        char[] key = decodeChars;
        int offset = decodeKey;
        int i = 0;
        char[] buf;
        if (active) {
            buf = new char[input.length];

            while (i < buf.length) {
                // Adding 127 shifts the signed byte upward before it indexes decodeChars, and
                // decodeKey is then subtracted from the table entry.
                buf[i] = (char) (key[input[buf.length - 1 - i] + 127] - offset);
                i++;
            }

            return new String(buf);
        }
        buf = new char[input.length];
        if (enabled) {
            decodeState = ((decodeIndex + 93) % 128);
            while (i < buf.length) {
                decodeState = ((decodeIndex + 13) % 128);
                buf[i] = (char) (key[input[buf.length - 1 - i] - 127] - offset);
                i++;
            }
        } else {
            while (i < buf.length) {
                buf[i] = (char) (key[input[buf.length - 1 - i] - 127] - offset);
                i++;
            }
        }
        return new String(buf);
    }

    @Override
    public boolean stop() throws UnsupportedEncodingException {
        // An unavailable provider logs and reports false, so AbstractSensorProvider skips its own
        // unregister step.
        if (!isAvailable()) {
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeText("").intern(), getName(),
					decodeText("").intern());
            return false;
		}

		ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, getName(), decodeText("").intern());
		return true;
	}

    @Override
    public boolean start(Equivalent equivalent) throws UnsupportedEncodingException {
        // An unavailable provider logs and reports false, so AbstractSensorProvider never
        // registers a listener.
        if (!isAvailable()) {
            decodeIndex = ((decodeState + 81) % 128);
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeText("").intern(), getName(),
					decodeText("").intern());
            return false;
		}

		ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, getName(), decodeText("").intern());
		return true;
	}
}
