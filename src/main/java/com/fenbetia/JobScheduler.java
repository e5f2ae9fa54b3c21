package com.fenbetia;

/** The global log gate; the tree gives no rule that closes it. */
final class JobScheduler {
    private JobScheduler() {}

    static boolean isAllowed(LogLevel level) {
        return true;
    }
}
