package fenronor.mobility.internal;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.io.UnsupportedEncodingException;

public final class AccelerometerProvider extends AbstractProvider {
    public AccelerometerProvider(SensorManager manager, SensorMotionSource source) {
        sensorManager = manager;
        this.source = source;
    }

    @Override
    public final boolean stop() throws UnsupportedEncodingException {
        if (!super.stop()) return false;
        sensorManager.unregisterListener(source.getListener());
        return true;
    }

    @Override
    public final boolean start(Equivalent range) throws UnsupportedEncodingException {
        if (!super.start(range)) return false;
        if (sensor == null)
            return false;
        final int rateHz = ((IntRange) range).start;
        final int latency = ((IntRange) range).end * 1000;
        int interval = 0;
        if (rateHz > 0) {
            interval = (int) (1000 / rateHz * 1000L);
        }
        return rateHz > 0 && Build.VERSION.SDK_INT > 18 ? sensorManager.registerListener(source.getListener(), sensor, interval, latency)
                : sensorManager.registerListener(source.getListener(), sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public final String getName() {
        final char[] chars = CharPermuter.permuteChars(key, "".toCharArray());
        // the first four chars key the remaining ones
        for (int i = 4; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ chars[i % 4] ^ (i - 4) * key);
        }
        return new String(chars, 4, chars.length - 4).intern();
    }

    @Override
    public final boolean isAvailable() {
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        return sensor != null;
    }

    private static long key = -1776035203984240007L;
    private Sensor sensor;
    private SensorManager sensorManager;
    private SensorMotionSource source;
}
