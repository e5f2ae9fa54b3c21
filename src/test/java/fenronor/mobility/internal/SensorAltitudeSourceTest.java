package fenronor.mobility.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fenronor.pd.service.sensors.SensorType;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SensorAltitudeSourceTest {

    @Test
    public void storesTheAltitudeOfAPressureReadingInTheContextAndForwardsTheEvent() {
        SensorContext context = new SensorContext();
        SensorAltitudeSource source = new SensorAltitudeSource(context);
        final ArrayList<SensorEvent> received = new ArrayList<SensorEvent>();
        source.add(new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                received.add(event);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        });
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_PRESSURE))
                .setValues(new float[]{1013.25f}).build();

        source.getListener().onSensorChanged(event);

        AltitudeData altitude = (AltitudeData) context.sensorData.get(SensorType.FLOAT_PAIR);
        assertEquals(0f, altitude.altitude, 0.01f); // standard atmosphere: sea level
        assertEquals(1013.25f, altitude.pressure, 0f);
        assertTrue(altitude.timestamp > 0);
        assertSame(event, received.get(0));
    }
}
