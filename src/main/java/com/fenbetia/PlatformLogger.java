/*
 * Maps each LogLevel to an android.util.Log priority and prints the message under the logger's
 * name; forClass builds a fresh logger for the given class.
 */
package com.fenbetia;

import android.util.Log;

/** Logs to android.util.Log, tagged with the class name. */
final class PlatformLogger extends Logger {
    PlatformLogger(Class<?> clazz) {
        super(clazz);
    }

    @Override
    protected void write(LogLevel level, String message) {
        int priority;
        switch (level) {
            case TRACE:
                priority = Log.VERBOSE;
                break;
            case DEBUG:
                priority = Log.DEBUG;
                break;
            case INFO:
                priority = Log.INFO;
                break;
            case WARN:
                priority = Log.WARN;
                break;
            // Any level not matched by the cases above is logged at Log.ERROR.
            default:
                priority = Log.ERROR;
                break;
        }
        Log.println(priority, name, message);
    }

    @Override
    protected Logger forClass(Class<?> clazz) {
        return new PlatformLogger(clazz);
    }
}
