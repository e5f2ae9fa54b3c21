package com.fenbetia;

/** A model file that fails its checks (digest, version, frame origin, expiry). */
public class ModelFormatException extends Exception {
    public ModelFormatException(String message) {
        super(message);
    }
}
