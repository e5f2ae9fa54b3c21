package com.fenbetia;

/** The global log gate; the tree gives no rule that closes it. */
final class LogGate {
    private LogGate() {}

    static boolean isAllowed(LogLevel level) {
        return true;
    }
}
