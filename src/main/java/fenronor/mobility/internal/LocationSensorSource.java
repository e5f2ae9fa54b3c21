package fenronor.mobility.internal;

import fenronor.pd.service.sensors.SensorType;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.Iterator;

public final class LocationSensorSource extends SensorSource<LocationListener> {

    public LocationSensorSource(SensorContext registry) {
        super(registry);
    }

    private final LocationListener listener = new LocationListener() {
        @Override
        public final void onLocationChanged(Location loc) {
            SensorReading location = (SensorReading) sensorStore.sensorData.get(SensorType.LOCATION);
            location.timestamp = System.currentTimeMillis();
            location.location = loc;
            Iterator iterator = listeners.iterator();

            while(iterator.hasNext()) {
                LocationListener next = (LocationListener)iterator.next();
                next.onLocationChanged(loc);
            }
        }

        @Override
        public final void onProviderDisabled(String provider) {
            Iterator iterator = listeners.iterator();

            while(iterator.hasNext()) {
                LocationListener next = (LocationListener)iterator.next();
                next.onProviderDisabled(provider);
            }

        }

        @Override
        public final void onProviderEnabled(String provider) {
            Iterator iterator = listeners.iterator();

            while(iterator.hasNext()) {
                LocationListener next = (LocationListener)iterator.next();
                next.onProviderEnabled(provider);
            }

        }

        @Override
        public final void onStatusChanged(String provider, int status, Bundle extras) {
            Iterator iterator = listeners.iterator();

            while(iterator.hasNext()) {
                LocationListener next = (LocationListener)iterator.next();
                next.onStatusChanged(provider, status, extras);
            }
        }
    };

    @Override
    public final LocationListener getListener() {
        return this.listener;
    }
}
