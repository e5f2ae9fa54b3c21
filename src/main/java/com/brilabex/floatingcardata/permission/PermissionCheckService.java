/*
 * Runs as a Google Cloud Messaging scheduled task that starts FloatingCarDataService once location
 * permission is granted, and asks to be rescheduled until then.
 */
package com.brilabex.floatingcardata.permission;

import android.content.ComponentName;
import android.content.Intent;

import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;
import com.brilabex.floatingcardata.FloatingCarDataService;
import com.brilabex.floatingcardata.utils.Utils;

public class PermissionCheckService extends GcmTaskService {

    public static final String PERMISSION_TASK_TAG = "permission_task";

    @Override
    public int onRunTask(TaskParams taskParams) {
        // Tasks with any other tag return RESULT_FAILURE, so they are not retried.
        if (PERMISSION_TASK_TAG.equals(taskParams.getTag())) {
            if (Utils.hasLocationPermissionGranted(this)) {
                Intent intent = new Intent(PermissionCheckService.this, FloatingCarDataService.class);
                ComponentName componentName = startService(intent);
                // startService returns null when the service cannot be found; that case, like
                // missing permission, falls through to RESULT_RESCHEDULE.
                if (componentName != null) {
                    return GcmTaskService.RESULT_SUCCESS;
                }
            }
            return GcmTaskService.RESULT_RESCHEDULE;
        }
        return GcmTaskService.RESULT_FAILURE;
    }
}
