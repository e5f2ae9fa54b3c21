package com.fenbetia;

/** A source of location fixes. */
public abstract class LocationProviderBase {
    protected LocationProviderBase() {
    }

    /** A provider of this kind for another configuration. */
    protected abstract LocationProviderBase createProvider(ProviderConfig config, String name) throws ProviderException;

    /** Starts listening if not yet, waiting at most timeoutMs. */
    public abstract void waitForLocation(long timeoutMs);

    public abstract boolean isSupported();

    public abstract boolean isListening();

    public abstract void stopListening();

    /** The last fix, or null. */
    public abstract CacheItem getLocation();
}
