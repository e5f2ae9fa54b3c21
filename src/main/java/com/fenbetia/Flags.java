package com.fenbetia;

final class Flags {
    /** Stays 0: a non-zero value ends the loops after one pass. */
    static int earlyExit = 0;

    private Flags() {}

    static boolean isDebug() {
        return Flags.class.desiredAssertionStatus();
    }

    /** A hook before the consistency checks; the tree gives it nothing to do. */
    static void check() {
    }
}
