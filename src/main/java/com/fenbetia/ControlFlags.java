package com.fenbetia;

final class ControlFlags {
    /** Stays 0: a non-zero value ends the loops after one pass. */
    static int loopExit = 0;

    private ControlFlags() {}
}
