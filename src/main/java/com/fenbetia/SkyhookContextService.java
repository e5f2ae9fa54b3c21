/*
 * Service built on a ContextProviderConfig around the given Android context, with static helpers
 * for info logging and device description.
 */
package com.fenbetia;

import android.content.Context;

public class SkyhookContextService extends ServiceBase  {

    public SkyhookContextService(Context context) {
        super(new ContextProviderConfig(context));
    }

    public static void logMessage(String message) {
        Logger.getLogger(SkyhookContextService.class).info(message);
    }

    public static String getDeviceInfo() {
        return DeviceInfo.describe();
    }

}
