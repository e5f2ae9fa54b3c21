package com.brilabex.floatingcardata;

import android.content.Context;
import android.content.Intent;

import com.brilabex.floatingcardata.permission.PermissionCheckService;
import com.brilabex.floatingcardata.utils.Utils;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.OneoffTask;

public final class FloatingCarDataSDK {

    // seconds until the permission check runs
    private static final long CHECK_WINDOW_START = 0;
    private static final long CHECK_WINDOW_END = 60;

    private FloatingCarDataSDK() {
    }

    /**
     * Starts collecting floating car data. Without location permission, PermissionCheckService checks again later
     * and starts the collection once the permission is granted.
     */
    public static void initialize(Context context) {
        if (Utils.hasLocationPermissionGranted(context)) {
            context.startService(new Intent(context, FloatingCarDataService.class));
        } else {
            GcmNetworkManager.getInstance(context).schedule(new OneoffTask.Builder()
                    .setService(PermissionCheckService.class)
                    .setTag(PermissionCheckService.PERMISSION_TASK_TAG)
                    .setExecutionWindow(CHECK_WINDOW_START, CHECK_WINDOW_END)
                    .build());
        }
    }
}
