package com.fenbetia;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Hooks around a phone-state listener; the tree gives them nothing to do: plainest reading, no-ops. */
final class PhoneStateRegistry {
    private PhoneStateRegistry() {}

    static void register(Context context, TelephonyManager telephony) {
    }

    static void initialize() {
    }

    static void unregister(Context context, TelephonyManager telephony) {
    }
}
