package com.fenbetia;

/** Logs to the console: warnings and errors to System.err, the rest to System.out. */
final class StreamLogger extends Logger {
    StreamLogger(Class<?> clazz) {
        super(clazz);
    }

    @Override
    protected void write(LogLevel level, String message) {
        (level.compareTo(LogLevel.WARN) >= 0 ? System.err : System.out).println(message);
    }

    @Override
    protected Logger forClass(Class<?> clazz) {
        return new StreamLogger(clazz);
    }
}
