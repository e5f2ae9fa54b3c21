/*
 * Starts the app the way a device launcher would under Robolectric, printing rather than asserting
 * what followed. It prints the launcher activity resolved from the package manager, the activity
 * and service intents sent, the latest toast and any notifications. It then calls the UserState
 * API and runs MobilityService with the intent that call queued. For any throwable it prints the
 * root cause and its fenronor frames.
 */
package com.miralin.launchnavigation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.api.userstate.UserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: launches the app as a device's launcher does, and prints what it did. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart
{
    @Test
    public void start() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity in this package that answers MAIN with the LAUNCHER category;
        // if there is none, get(0) throws.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        // A launcher starts activities from outside an activity, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        System.out.println("launcher starts: " + launch);

        Class<? extends Activity> activityClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, and idling afterwards runs
        // anything those steps posted to the main looper.
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("activity started: " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));

        // Each call pops one recorded intent, so these loops consume everything sent so far. That
        // also leaves the service queue empty, so the later read gets the UserState request
        // itself.
        for (Intent sent; (sent = shadowOf(app).getNextStartedActivity()) != null; )
        {
            System.out.println("activity intent sent: " + sent + " data=" + sent.getDataString());
        }
        for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; )
        {
            System.out.println("service intent sent: " + sent);
        }
        if (ShadowToast.getLatestToast() != null)
        {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications())
        {
            System.out.println("notification: " + shadowOf(notification).getContentTitle());
        }

        // The mobility service, started as the UserState API starts it. It stops at the first emptied string table.
        UserState.getCurrentUserState(app);
        Intent request = shadowOf(app).getNextStartedService();
        System.out.println("UserState API sent: " + request + " action=" + request.getAction());
        try
        {
            // create followed by startCommand with flags 0 and start id 1 mirrors the system's
            // first start of a service.
            Robolectric.buildService(MobilityService.class, request).create().startCommand(0, 1);
            System.out.println("MobilityService ran");
        }
        catch (Throwable e)
        {
            Throwable cause = e;
            // Walks to the innermost cause so the printed frames come from where the failure
            // began.
            while (cause.getCause() != null)
            {
                cause = cause.getCause();
            }
            System.out.println("MobilityService stopped: " + e + (cause != e ? ", caused by " + cause : ""));
            for (StackTraceElement frame : cause.getStackTrace())
            {
                // Only frames from fenronor packages are printed, which leaves out framework and
                // Robolectric frames.
                if (frame.getClassName().startsWith("fenronor."))
                {
                    System.out.println("    at " + frame);
                }
            }
        }
    }
}
