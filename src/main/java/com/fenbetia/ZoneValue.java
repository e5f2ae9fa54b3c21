package com.fenbetia;

/** A tower identity. */
public abstract class ZoneValue {
    public abstract boolean isComplete();

    public abstract ZoneValue copy();
}
