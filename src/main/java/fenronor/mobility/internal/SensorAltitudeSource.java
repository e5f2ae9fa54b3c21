package fenronor.mobility.internal;

import fenronor.pd.service.sensors.SensorType;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class SensorAltitudeSource extends SensorSource<SensorEventListener> {

    public SensorAltitudeSource(SensorContext context) {
        super(context);
    }

    @Override
    public final SensorEventListener getListener() {
        return listener;
    }

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public final void onSensorChanged(SensorEvent event) {
            float currAltPress = event.values[0];
            // filter out clearly incorrect data
            if (!(currAltPress > 1400 || currAltPress < 400)) {
                float altitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, currAltPress);
                AltitudeData sensorData = (AltitudeData) sensorStore.sensorData.get(SensorType.FLOAT_PAIR);
                sensorData.timestamp = System.currentTimeMillis();
                sensorData.altitude = altitude;
                sensorData.pressure = currAltPress;
            }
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
