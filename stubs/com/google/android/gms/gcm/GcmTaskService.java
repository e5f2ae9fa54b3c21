// Stand-in for GCM's GcmTaskService (Google Play services, not served by Maven Central). Google Play services starts the
// service for a due task; here GcmNetworkManager does, with the task's tag as an extra. onRunTask runs on a worker
// thread, and RESULT_RESCHEDULE schedules the task again.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service
{
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    static final String EXTRA_TAG = "tag";
    private static final long RETRY_SECONDS = 30;

    public abstract int onRunTask(TaskParams params);

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId)
    {
        new Thread(() -> {
            String tag = intent == null ? null : intent.getStringExtra(EXTRA_TAG);
            if (onRunTask(new TaskParams(tag)) == RESULT_RESCHEDULE)
            {
                GcmNetworkManager.getInstance(this).schedule(new OneoffTask.Builder().setService(getClass())
                        .setTag(tag).setExecutionWindow(RETRY_SECONDS, 2 * RETRY_SECONDS).build());
            }
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
