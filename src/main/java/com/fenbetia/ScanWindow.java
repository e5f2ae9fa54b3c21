package com.fenbetia;

/** A tower of a kind the model keys by a packed id. */
public final class ScanWindow {
    private final long id;

    public ScanWindow(long id) {
        this.id = id;
    }

    public long packedId() {
        return id;
    }
}
