package com.fenbetia;

import android.os.Build;

final class DeviceInfo {
    private DeviceInfo() {}

    /** Maker, model and SDK level. */
    static String describe() {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.SDK_INT;
    }
}
