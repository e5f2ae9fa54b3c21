package com.fenbetia;

/** A provider that cannot work on this device. */
public class ProviderException extends Exception {
    public ProviderException(String message) {
        super(message);
    }
}
