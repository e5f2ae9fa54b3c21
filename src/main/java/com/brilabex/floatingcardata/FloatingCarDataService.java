package com.brilabex.floatingcardata;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.brilabex.floatingcardata.utils.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Collects floating car data while it runs: every location fix is appended to a file in the app's own storage,
 * one line each: time,latitude,longitude,speed,bearing,accuracy.
 */
public class FloatingCarDataService extends Service implements LocationListener {

    public static final String FIXES_FILE = "floating_car_data.csv";

    private static final String TAG = "FloatingCarData";
    private static final long MIN_TIME_MS = 1000;

    private LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS needs fine permission; with coarse only, the network provider is the one allowed
        String provider = Utils.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0, this);
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "no location updates", e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        String line = location.getTime() + "," + location.getLatitude() + "," + location.getLongitude() + ","
                + location.getSpeed() + "," + location.getBearing() + "," + location.getAccuracy() + "\n";
        try (FileOutputStream out = openFileOutput(FIXES_FILE, MODE_APPEND)) {
            out.write(line.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "fix not kept", e);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
