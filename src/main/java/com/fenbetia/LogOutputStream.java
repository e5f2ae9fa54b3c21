/*
 * Buffers bytes until a newline and then logs the buffered line at the fixed level. Carriage
 * returns are dropped, and empty lines are never logged.
 */
package com.fenbetia;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/** Sends what is written to a Logger at one level, a line at a time. */
final class LogOutputStream extends OutputStream {
    private final Logger logger;
    private final LogLevel level;
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();

    LogOutputStream(Logger logger, LogLevel level) {
        this.logger = logger;
        this.level = level;
    }

    @Override
    public void write(int b) {
        if (b == '\n')
            flush();
        else if (b != '\r')
            line.write(b);
    }

    @Override
    public void flush() {
        if (line.size() > 0) {
            // The whole line is decoded at once with the platform default charset, so multi-byte
            // characters written one byte at a time come out whole.
            logger.log(level, line.toString(), null);
            line.reset();
        }
    }

    @Override
    public void close() {
        // Logs any final line that has no newline at its end.
        flush();
    }
}
