package com.fenbetia;

/** No telephony service on this device. */
class TelephonyUnavailableException extends Exception {
    TelephonyUnavailableException(String message) {
        super(message);
    }
}
