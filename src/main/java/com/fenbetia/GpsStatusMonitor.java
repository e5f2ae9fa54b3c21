package com.fenbetia;

import android.location.GpsStatus;
import android.location.LocationManager;

/** Listens to GPS status; the tree acts on no event. */
final class GpsStatusMonitor implements GpsStatus.Listener {
    final LocationManager locationManager;

    GpsStatusMonitor(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    @Override
    public void onGpsStatusChanged(int event) {
    }
}
