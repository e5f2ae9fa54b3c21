package com.fenbetia;

/** The phone adapter for CDMA phones on SDK 17 and later. */
final class CdmaPhoneAdapter implements PhoneAdapter {
    final ProviderConfig config;

    CdmaPhoneAdapter(ProviderConfig config) {
        this.config = config;
    }
}
