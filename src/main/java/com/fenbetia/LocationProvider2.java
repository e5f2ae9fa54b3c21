package com.fenbetia;

/** A source of location fixes. */
public abstract class LocationProvider2 {
    protected LocationProvider2() {
    }

    /** A provider of this kind for another configuration. */
    protected abstract LocationProvider2 createProvider(ProviderConfig config, String name) throws ProviderException;

    /** Starts listening if not yet, waiting at most timeoutMs. */
    public abstract void waitForLocation(long timeoutMs);

    public abstract boolean isSupported();

    public abstract boolean isListening();

    public abstract void stopListening();

    /** The last fix, or null. */
    public abstract CacheItem getLocation();
}
