/*
 * Provides the shared logging front end: getLogger asks a single backend instance, picked at class
 * load from Environment.kind, for a logger bound to a class name. Each log call checks isEnabled
 * against minLevel and LogGate. It then either formats a prefixed line and hands it to the
 * subclass's write, or prints the raw message and stack trace through a LogOutputStream. minLevel
 * starts at OFF and is replaced by the first LogLevel whose name matches a decoded text.
 */
package com.fenbetia;

import java.io.OutputStream;
import java.io.PrintStream;

public abstract class Logger {
    protected final String name;

    Logger() {
        // Loggers built this way have a null name, which formatMessage appends as the text null.
        name = null;
    }

    protected Logger(Class<?> clazz) {
        this.name = clazz.getName();
    }

    public static synchronized Logger getLogger(Class<?> clazz) {
        // Synchronized so that concurrent requests reach the single backend one at a time. Class
        // initialization assigns instance before this method can run.
        return instance.forClass(clazz);
    }

    private static LogLevel minLevel = LogLevel.OFF;

    static {
        LogLevel[] levels = LogLevel.values();
        for (LogLevel level : levels) {
            String name = level.name();
            // The loop stops at the first match; if nothing matches, minLevel stays OFF.
            if (name.equals(decode(toCharBuffer(""))))
                {
                minLevel = level;
                break;
            }
        }
    }

    public static int verbosity = 0;

    /**
     * Static initializers run in textual order, so this null must stay above the block that
     * assigns instance, or it would overwrite the chosen backend.
     */
    private static Logger instance = null;

    static {
        // Any kind other than the three listed gets a NullLogger.
        switch (Environment.kind) {
            case Console:
                instance = new StreamLogger(Logger.class);
                break;
            case Android:
                instance = new PlatformLogger(Logger.class);
                break;
            case File:
                instance = new FileLogger(Logger.class);
                break;
            default:
                instance = new NullLogger();
            }
    }

    private final String formatMessage(LogLevel level, String message) {
        // The 256 extra characters leave room for the prefix parts, thread id and name without
        // regrowing the buffer in common cases.
        StringBuilder builder
            = new StringBuilder(message.length() + 256);
        // The line is laid out as part 1, thread id, a space, logger name, part 2, level, part 0
        // and then the message.
        builder.append(messageParts[1]);
        long id = Thread.currentThread().getId();
        builder.append(id);
        builder.append(" ");
        builder.append(name);
        builder.append(messageParts[2]);
        builder.append(level.toString());
        builder.append(messageParts[0]);
        builder.append(message);
        return builder.toString();
    }

    /**
     * This array is filled only after both static blocks have run, so code reached from those
     * blocks must not call formatMessage.
     */
    private static final String[] messageParts = new String[]{
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
            decode(toCharBuffer(""))};

    // Reverses the XOR masking applied to the stored texts.
    private static String decode(char[] s) {
        // Works in place on the given array: each character is XORed with one of five masks chosen
        // by its index modulo 5, and the result is interned.
        for (int i = 0, n = s.length; i < n; ++i) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 121;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 126;
                    break;
                case 3:
                    mask = 37;
                    break;
                default:
                    mask = 82;
                    break;
            }
            s[i] = (char)(s[i] ^ mask);
        }

        return new String(s).intern();
    }

    private static char[] toCharBuffer(String s) {
        char[] result = s.toCharArray();
        // single-character texts carry an extra mask
        if (result.length == 1) {
            // This runs before decode, so a lone character ends up XORed with both this value and
            // decode's position-0 mask.
            result[0] ^= 0x52;
        }
        return result;
    }

    protected abstract void write(LogLevel level, String message);

    protected abstract Logger forClass(Class<?> clazz);

    public void log(LogLevel level, String message, Throwable th) {
        if (isEnabled(level))
            {
            if (th == null)
                {
                String formatted = formatMessage(level, message);
                write(level, formatted);
                } else {
                // With a throwable, the message skips formatMessage and goes, together with the
                // stack trace, through a LogOutputStream for this level. Closing the PrintStream
                // also closes that stream.
                PrintStream out = new PrintStream(streamFor(level));
                try {
                    out.println(message);
                    th.printStackTrace(out);
                } finally {
                    out.close();
                }
            }
            }
    }

    public final void trace(String message) {
        log(LogLevel.TRACE, message, null);
    }

    public final void traceWithCause(String message, Throwable th) {
        log(LogLevel.DEBUG, message, th);
    }

    public boolean isTraceEnabled() {
        return isEnabled(LogLevel.TRACE);
    }

    public boolean isEnabled(LogLevel level) {
        // Enum compareTo follows declaration order, so a level passes when it is declared at or
        // after minLevel and LogGate also allows it.
        return minLevel.compareTo(level) <= 0
               && LogGate.isAllowed(level);
    }

    public final OutputStream streamFor(LogLevel level) {
        return new LogOutputStream(this, level);
    }

    public final void debug(String message) {
        log(LogLevel.DEBUG, message, null);
    }

    public final void debugWithCause(String message, Throwable th) {
        log(LogLevel.INFO, message, th);
    }

    public boolean isDebugEnabled() {
        return isEnabled(LogLevel.DEBUG);
    }

    public final void info(String message) {
        log(LogLevel.INFO, message, null);
    }

    public final void infoWithCause(String message, Throwable th) {
        log(LogLevel.WARN, message, th);
    }

    public boolean isInfoEnabled() {
        return isEnabled(LogLevel.INFO);
    }

    public final void warn(String message) {
        log(LogLevel.WARN, message, null);
    }

    public final void warnWithCause(String message, Throwable th) {
        log(LogLevel.ERROR, message, th);
    }

    public boolean isWarnEnabled() {
        return isEnabled(LogLevel.WARN);
    }

    public final void error(String message) {
        log(LogLevel.ERROR, message, null);
    }

    public boolean isErrorEnabled() {
        return isEnabled(LogLevel.ERROR);
    }
}
