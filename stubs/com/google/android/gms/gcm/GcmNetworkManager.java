// Stand-in for GCM's GcmNetworkManager (Google Play services, not served by Maven Central): instead of Google Play
// services, a main-thread timer starts the task's service when its window opens (no network condition is waited for).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class GcmNetworkManager
{
    private final Context context;

    private GcmNetworkManager(Context context)
    {
        this.context = context;
    }

    public static GcmNetworkManager getInstance(Context context)
    {
        return new GcmNetworkManager(context.getApplicationContext());
    }

    public void schedule(OneoffTask task)
    {
        final Intent intent = new Intent(context, task.service).putExtra(GcmTaskService.EXTRA_TAG, task.tag);
        new Handler(Looper.getMainLooper()).postDelayed(() -> context.startService(intent), task.windowStart * 1000);
    }
}
