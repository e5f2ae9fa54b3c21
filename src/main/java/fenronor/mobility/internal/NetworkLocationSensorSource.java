package fenronor.mobility.internal;

import fenronor.pd.service.sensors.SensorType;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public final class NetworkLocationSensorSource extends SensorSource<LocationListener> {
	
	public NetworkLocationSensorSource(SensorContext context) {
		super(context);
	}
	
	@Override
    public final LocationListener getListener() {
		return listener;
	}
	
	private final LocationListener listener = new LocationListener() {
		@Override
		public final void onLocationChanged(Location location) {
			SensorReading sensorData = (SensorReading) sensorStore.sensorData.get(SensorType.LOCATION);
			sensorData.timestamp = System.currentTimeMillis();
			sensorData.location = location;
			for (LocationListener listener : listeners) {
				listener.onLocationChanged(location);
			}
		}

		@Override
        public final void onProviderDisabled(String provider) {
			for (LocationListener listener : listeners) {
				listener.onProviderDisabled(provider);
			}
		}

		@Override
        public final void onProviderEnabled(String provider) {
			for (LocationListener listener : listeners) {
				listener.onProviderEnabled(provider);
			}
		}

		@Override
        public final void onStatusChanged(String provider, int status, Bundle extras) {
			for (LocationListener listener : listeners) {
				listener.onStatusChanged(provider, status, extras);
			}
		}
	};

}
