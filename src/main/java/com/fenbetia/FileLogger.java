package com.fenbetia;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/** Appends log lines to a file; the tree names none: plainest reading, one file in the temp directory. */
final class FileLogger extends Logger {
    private static final File FILE = new File(System.getProperty("java.io.tmpdir"), "fenbetia.log");

    FileLogger(Class<?> clazz) {
        super(clazz);
    }

    @Override
    protected void write(LogLevel level, String message) {
        synchronized (FILE) {
            try (Writer out = new FileWriter(FILE, true)) {
                out.write(message + System.lineSeparator());
            } catch (IOException e) {
                // a log line that cannot be written is dropped
            }
        }
    }

    @Override
    protected Logger forClass(Class<?> clazz) {
        return new FileLogger(clazz);
    }
}
