package fenronor.mobility.internal;

import fenronor.pd.service.sensors.SensorType;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class SensorMotionSource extends SensorSource<SensorEventListener> {
	public SensorMotionSource(SensorContext context) {
		super(context);
	}
	
	@Override
    public final SensorEventListener getListener() {
		return listener;
	}
	
	private final SensorEventListener listener = new SensorEventListener() {
		@Override
		public final void onSensorChanged(SensorEvent event) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			long fixTime = event.timestamp;
			PositionData sensorData = (PositionData) sensorStore.sensorData.get(SensorType.POSITION);
			long receivedTime = System.currentTimeMillis();
			sensorData.timestamp = System.currentTimeMillis();
			sensorData.x = x;
			sensorData.y = y;
			sensorData.z = z;
			sensorData.fixTime = fixTime;
			sensorData.receivedTime = receivedTime;
			for (SensorEventListener listener : listeners) {
				listener.onSensorChanged(event);
			}
		}

		@Override
		public final void onAccuracyChanged(Sensor sensor, int accuracy) {
			for (SensorEventListener listener : listeners) {
				listener.onAccuracyChanged(sensor, accuracy);
			}
		}
	};
}
