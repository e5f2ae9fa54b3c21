package com.fenbetia;

/** The phone adapter for GSM-type phones and older SDKs. */
final class DefaultPhoneAdapter implements PhoneAdapter {
    final ProviderConfig config;

    DefaultPhoneAdapter(ProviderConfig config) {
        this.config = config;
    }
}
