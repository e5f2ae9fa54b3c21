/*
 * Builds driving activity states from events. The constructor subscribes only to DRIVING_DETECTED,
 * but onEvent also handles DRIVING_PREDICTED and changes in car or Bluetooth connection. A
 * detected event contributes its first parameter. Predicted and connection events contribute the
 * handler's driving score, read and logged through recordDrivingScore. Every event, handled or
 * not, produces one state for the provider.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.MobilityCallback;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.userstate.ActivityStateModel;
import fenronor.pd.service.userstate.EventSource;

import android.support.annotation.NonNull;

import java.util.ArrayList;

/**
 * Detector for the driving UserStateActivityType
 *
 */
public final class DrivingDetector extends EventSourceDispatcher {

    public DrivingDetector(@NonNull EventDispatcher handler, @NonNull UserStateUpdater provider, MobilityCallback callback) {
        super(handler, provider, callback);
        ArrayList<EventSource> sourceList = new ArrayList<>();
        sourceList.add(EventSource.DRIVING_DETECTED);
        dispatchSources(sourceList);
    }

    @Override
    public void onEvent(EventSource source, Object... params) {
        long updateTime = System.currentTimeMillis();
        float drivingProb = 0;
        // params[0] is weighted by 0.0 here, so the driving score decides the result. Example:
        // value 0.9 with score 0.4 gives 0.4.
        if (source == EventSource.DRIVING_PREDICTED) {
            float _value = (float) params[0];
            drivingProb += 0.0f * _value;
            if (handler.isBluetoothConnected()) {
                drivingProb += 0.0f;
            }
            if (handler.isBluetoothEnabled()) {
                drivingProb += 0.0f;
            }

            drivingProb += recordDrivingScore();
        }
        // The value is weighted by 1.0 and the connection checks add 0.0, so a value of 0.75 gives
        // 0.75.
        if (source == EventSource.DRIVING_DETECTED) {
            float _value = (float) params[0];
            drivingProb += 1.0f * _value;
            if (handler.isCarConnected()) {
                drivingProb += 0.0f;
            }

            if (handler.isBluetoothConnected()) {
                drivingProb += 0.0f;
            }
            if (handler.isBluetoothEnabled()) {
                drivingProb += 0.0f;
            }
        }

        // These sources never read params, so they may arrive with no parameters.
        if (source == EventSource.CAR_CONNECTION_CHANGED ||
                source == EventSource.BLUETOOTH_CONNECTION_CHANGED ||
                source == EventSource.BLUETOOTH_STATE_CHANGED) {
            if (handler.isCarConnected()) {
                drivingProb += 0.0f;
            }

            drivingProb += recordDrivingScore();
        }

        // A source that matches no branch still yields a state, with probability 0.
        ActivityStateModel state = new ActivityStateModel(updateTime, drivingProb, UserStateActivityType.DRIVING);
        provider.onStateChanged(state, params);
    }

    /**
     * getDrivingScore is called twice, once for the returned value and once for the log entry.
     */
    private float recordDrivingScore() {
        float drivingProb = 1.0f * handler.getDrivingScore();
        ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.USER_STATE, decodeLabel().intern(), handler.getDrivingScore());
        return drivingProb;
    }

    private static char[] decodeKeys = new char[0];
    private static long drivingSeed = -1243932665161553224L;
    /**
     * Each of the 19 output characters is decodeKeys[i] XORed with i * drivingSeed, truncated to a
     * char. decodeKeys must hold at least 19 entries.
     */
    private static String decodeLabel() {
        char[] out = new char[19];
        for (int i = 0; i < out.length; ++i) {
            out[i] = (char) (decodeKeys[i] ^ (i * drivingSeed));
        }
        return new String(out);
    }
}
