/*
 * Requests periodic activity-recognition updates from Google Play services once a GoogleApiClient
 * connects, and has them delivered as a broadcast through a PendingIntent built here. The receiver
 * field turns each delivered ActivityRecognitionResult into an array of nine confidences, indexed
 * by activity type, and passes it with the current wall-clock time to the ActivityHandler.
 * onConnected calls requestUpdates with the stored interval, and a suspended connection is
 * reconnected. The log entries from these methods read the fix time of the POSITION entry in the
 * shared SensorContext, so that entry must already hold PositionData.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.sensors.SensorType;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;

/**
 * Once the GoogleApiClient is connected, ActivityUpdater registers to
 * receive activity updates from the Google activity recognition API every
 * intervalMillis milliseconds. The confidences of each activity update are
 * passed to the ActivityHandler instance.
 */

public final class ActivityUpdater implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback {

    /**
     * Assigned outside the constructor; requestUpdates and onConnectionSuspended call it directly,
     * so it must be set before either runs.
     */
    public GoogleApiClient apiClient = null;
    public boolean started = false;
    /**
     * Interval used by onConnected: 10 * 60 * 1000 = 600000 ms, which is ten minutes.
     */
    public long intervalMillis = 10 * 60 * 1000;
    public BroadcastReceiver receiver;
    public Context context;
    private final ActivityHandler activityHandler;
    public SensorContext store;
    
    public ActivityUpdater(Context context, ActivityHandler activityHandler, SensorContext store) {
        this.receiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
                final int N_ACTIVITIES = 9;
                int activities[] = new int[N_ACTIVITIES];
                // Reads confidences for type codes 0 through 8, so slot i holds the confidence for
                // activity type i, the same numbering activityName uses.
                for (int i = 0; i < N_ACTIVITIES; i++) {
                    activities[i] = result.getActivityConfidence(i);
                }
                // The timestamp is taken when the broadcast arrives, not from the result.
                final long time = System.currentTimeMillis();
                activityHandler.onActivityUpdate(time, activities);
            }
        };
        this.context =  context;
        this.activityHandler = activityHandler;
        this.store = store;
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.ACTIVITY_RECOGNITION, decode('\udd9e', 58, 34).intern());
    }
    
    /**
     * Maps an activity index 0..8 to a label; any other value falls through to the same label as
     * index 4.
     */
    public static String activityName(int i) {
        String name;
        switch (i) {
        case 0:
            name = decode('\uf289', 0, 7).intern();
            break;
        case 1:
            name = decode('\u650a', 7, 6).intern();
            break;
        case 2:
            name = decode('\0', 13, 7).intern();
            break;
        case 3:
            name = decode('\u9bed', 20, 5).intern();
            break;
        case 4:
            name = decode('\u1a41', 25, 7).intern();
            break;
        case 5:
            name = decode('\u409a', 32, 7).intern();
            break;
        case 6:
            name = decode('\0', 53, 5).intern();
            break;
        case 7:
            name = decode('\0', 39, 7).intern();
            break;
        case 8:
            name = decode('\0', 46, 7).intern();
            break;
        default:
            name = decode('\u1a41', 25, 7).intern();
            break;
        }
        return name;
    }

    public final PendingIntent createPendingIntent() {
        // Request code 1231 with FLAG_UPDATE_CURRENT makes repeated calls resolve to the same
        // broadcast PendingIntent, replacing its extras instead of creating a new one.
        Intent intent = new Intent(decode('\0', 135, 38).intern());
        return PendingIntent.getBroadcast(context, 1231, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Registers only while the client is connected; otherwise it logs and returns without
     * retrying, and onConnected will request again after a later connection. The registration
     * outcome is reported to onResult.
     */
    @SuppressLint("MissingPermission")
    public final void requestUpdates(long intervalMillis) {
        if (apiClient.isConnected()) {
            ServiceLogger.getInstance().log(
                ServiceLoggingSettings.LogType.ACTIVITY_RECOGNITION,
                decode('\u079a', 240, 53).intern(),
                intervalMillis,
                ((PositionData) store.sensorData.get(SensorType.POSITION)).fixTime
            );
            ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(
                apiClient, intervalMillis, createPendingIntent()
            ).setResultCallback(this);
        } else {
            ServiceLogger.getInstance().log(
                ServiceLoggingSettings.LogType.ACTIVITY_RECOGNITION, 
                decode('\0', 173, 67).intern(),
                ((PositionData) store.sensorData.get(SensorType.POSITION)).fixTime
            );
        }
    }

    @Override
    public final void onConnected(@Nullable Bundle connectionHint) {
        ServiceLogger.getInstance().log(
            ServiceLoggingSettings.LogType.ACTIVITY_RECOGNITION,
            decode('\uf241', 324, 20).intern(),
            ((PositionData) store.sensorData.get(SensorType.POSITION)).fixTime
        );
        requestUpdates(intervalMillis);
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult result) {}

    @Override
    public final void onConnectionSuspended(int i) {
        // A successful reconnect leads back to onConnected, which re-requests updates with
        // intervalMillis.
        apiClient.connect();
        ServiceLogger.getInstance().log(
            ServiceLoggingSettings.LogType.ACTIVITY_RECOGNITION,
            decode('\0', 344, 20).intern(),
            ((PositionData) store.sensorData.get(SensorType.POSITION)).fixTime
        );
    }

    @Override
    public final void onResult(@NonNull Result result) {
    }

    /**
     * Builds each char from encoded_chars[offset + i] XORed with i * encoded_key and with k,
     * truncated to a char.
     */
    public static String decode(char k, int offset, int length) {
        char[] d = new char[length];
        for (int i = 0; i<length; i++) {
            d[i] = (char) (encoded_chars[offset+i] ^ i * encoded_key ^ k);
        }
        return new String(d);
    }
    
    private static char[] encoded_chars = {};
    private static long encoded_key = -610785305744026839L;
}
