/*
 * A Logger that drops every message and returns itself for any class.
 */
package com.fenbetia;

/** Discards everything. */
final class NullLogger extends Logger {
    NullLogger() {
    }

    @Override
    protected void write(LogLevel level, String message) {
    }

    @Override
    protected Logger forClass(Class<?> clazz) {
        return this;
    }
}
