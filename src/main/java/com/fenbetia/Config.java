package com.fenbetia;

/** Base of the configurable parts. */
public abstract class Config {
    /** Stays 0: a non-zero value ends the loops after one pass. */
    static int state = 0;

    /** The completion step; the tree gives it no effect: plainest reading, an empty hook. */
    protected synchronized void finishIfReady() {
    }
}
