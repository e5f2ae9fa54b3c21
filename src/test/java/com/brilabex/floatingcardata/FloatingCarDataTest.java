package com.brilabex.floatingcardata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.brilabex.floatingcardata.permission.PermissionCheckService;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingCarDataTest
{
    private Application app;

    @Before
    public void setUp()
    {
        app = RuntimeEnvironment.getApplication();
        // the application's own initialize ran without permission: drop its scheduled check
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        while (shadowOf(app).getNextStartedService() != null)
        {
        }
    }

    @Test
    public void initializeStartsTheServiceWithPermissionElseSchedulesThePermissionCheck()
    {
        FloatingCarDataSDK.initialize(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(PermissionCheckService.class.getName(), check.getComponent().getClassName());
        assertEquals(PermissionCheckService.PERMISSION_TASK_TAG, check.getStringExtra("tag"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        FloatingCarDataSDK.initialize(app);
        assertEquals(FloatingCarDataService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void permissionCheckSucceedsWithPermissionReschedulesWithoutAndFailsOtherTags()
    {
        PermissionCheckService service = Robolectric.setupService(PermissionCheckService.class);
        TaskParams task = new TaskParams(PermissionCheckService.PERMISSION_TASK_TAG);

        assertEquals(GcmTaskService.RESULT_RESCHEDULE, service.onRunTask(task));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(GcmTaskService.RESULT_FAILURE, service.onRunTask(new TaskParams("other")));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(GcmTaskService.RESULT_SUCCESS, service.onRunTask(task));
        assertEquals(FloatingCarDataService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Starts the service with the one permission, gives it the fix and returns the lines it kept. */
    private List<String> keptLines(String permission, Location fix) throws Exception
    {
        shadowOf(app).grantPermissions(permission);
        Robolectric.setupService(FloatingCarDataService.class);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        return Files.readAllLines(new File(app.getFilesDir(), FloatingCarDataService.FIXES_FILE).toPath());
    }

    @Test
    public void serviceKeepsEachFixItIsGiven() throws Exception
    {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setTime(1000L);
        fix.setLatitude(48.5);
        fix.setLongitude(9.25);
        fix.setSpeed(12.5f);
        fix.setBearing(90f);
        fix.setAccuracy(4f);
        assertEquals(List.of("1000,48.5,9.25,12.5,90.0,4.0"), keptLines(Manifest.permission.ACCESS_FINE_LOCATION, fix));
    }

    @Test
    public void serviceWithCoarsePermissionOnlyKeepsANetworkFix() throws Exception
    {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setTime(2000L);
        fix.setLatitude(52.0);
        fix.setLongitude(13.0);
        assertEquals(List.of("2000,52.0,13.0,0.0,0.0,0.0"), keptLines(Manifest.permission.ACCESS_COARSE_LOCATION, fix));
    }
}
