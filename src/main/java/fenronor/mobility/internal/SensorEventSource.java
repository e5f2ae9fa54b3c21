package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.sensors.SensorType;

public final class SensorEventSource extends SensorSource<ActivityHandler> {

    private static byte[] encodedData = {};
    private static int lengthOffset = 92;
    private static int charBase = 1411226309;
    private static int indexBase = 1230616216;

    public SensorEventSource(SensorContext context) {
        super(context);
    }

    @Override
    public final ActivityHandler getListener() {
        return listener;
    }

    // Each character is the previous one plus a masked byte read backwards from the encoded data.
    private static String decodeString(byte mask, int lengthKey, int charKey) {
        StringBuilder builder = new StringBuilder();
        int length = lengthKey + lengthOffset;
        boolean fromTable = length == -1;
        if (fromTable) {
            length = (byte) (encodedData[indexBase - 1230616216] + lengthOffset);
        }
        if (length > 0) {
            int index = indexBase + (length - 1230616216 - 2) + (fromTable ? 1 : 0);
            char c = (char) (charBase + charKey);
            builder.append(c);
            for (int i = 1; i < length; i++) {
                c = (char) ((encodedData[index] ^ mask) + c);
                index--;
                builder.append(c);
            }
        }
        return builder.toString();
    }

    private final ActivityHandler listener = new ActivityHandler() {
        @Override
        public final void onActivityUpdate(long timestamp, int[] satellites) {
            IntArrayData sensorData = (IntArrayData) sensorStore.sensorData.get(SensorType.INT_ARRAY);
            sensorData.timestamp = timestamp;
            sensorData.values = satellites;
                String kv = "";
                for (int i = 0; i < 9; i++) {
                    kv += (ActivityUpdater.activityName(i) + decodeString((byte) 160, -91, -1411226277).intern() + satellites[i] + decodeString((byte) 41, -91, -1411226250).intern());
                }

                ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ACTIVITY, decodeString((byte) 188, -72, -1411226242).intern() + kv,
                    ((PositionData) sensorStore.sensorData.get(SensorType.POSITION)).fixTime);
            for (ActivityHandler listener : listeners) {
                listener.onActivityUpdate(timestamp, satellites);
            }
        }
    };
}
