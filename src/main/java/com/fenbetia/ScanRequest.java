package com.fenbetia;

/** A tower of a kind the model keys by a packed id. */
public final class ScanRequest {
    private final long id;

    public ScanRequest(long id) {
        this.id = id;
    }

    public long packedId() {
        return id;
    }
}
