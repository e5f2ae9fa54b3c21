/*
 * Builds walking activity states from events. The constructor subscribes only to WALKING_DETECTED,
 * but onEvent also handles WALKING_PREDICTED. A detected event contributes its first parameter. A
 * predicted event contributes the handler's walking score, which is also logged. Each call passes
 * one ActivityStateModel and the raw params to the provider.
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
 * Detector for the walking UserStateActivityType
 *
 */
public final class WalkingDetector extends EventSourceDispatcher {
    public WalkingDetector(@NonNull EventDispatcher handler, @NonNull UserStateUpdater provider, MobilityCallback callback) {
        super(handler, provider, callback);
        ArrayList<EventSource> sourceList = new ArrayList<>();
        sourceList.add(EventSource.WALKING_DETECTED);
        dispatchSources(sourceList);
    }

    @Override
    public void onEvent(EventSource source, Object... params) {
        long updateTime = System.currentTimeMillis();
        float walkingProb = 0;
        // The value is weighted by 1.0 and the wasPreviouslyStill check adds 0.0, so a value of
        // 0.6 gives 0.6.
        if (source == EventSource.WALKING_DETECTED) {
            float _value = (float) params[0];
            walkingProb += 1.0f * _value;
            if (handler.wasPreviouslyStill()) {
                walkingProb += 0.0f;
            }
        }

        // params[0] is weighted by 0.0 here, so the walking score decides the result. Example:
        // value 0.9 with score 0.3 gives 0.3.
        if (source == EventSource.WALKING_PREDICTED) {
            float _value = (float) params[0];
            walkingProb += 0.0f * _value;
            float addWeight = 1.0f * handler.getWalkingScore();
            // getWalkingScore is read again for the log entry, separately from addWeight.
            ServiceLogger.getInstance().log(ServiceLoggingSettings.LogType.USER_STATE, decodeTag("").intern(), handler.getWalkingScore());
            walkingProb += addWeight;
        }
        // Any other source leaves the probability at 0, and that state is still passed on.
        ActivityStateModel state = new ActivityStateModel(updateTime, walkingProb, UserStateActivityType.WALKING);
        provider.onStateChanged(state, params);
    }


    private static long walkSeed = 8710657120397045375L;
    /**
     * The first character of str is the key. Each later character at position i is XORed with i *
     * key and with walkSeed, truncated to a char, so the output is one character shorter than the
     * input. An empty str throws.
     */
    private static String decodeTag(String str) {
        char[] chars = str.toCharArray();
        char key = chars[0];
        char[] out = new char[chars.length - 1];
        for (int i = 1; i < chars.length; ++i) {
            out[i - 1] = (char) (chars[i] ^ (i * key) ^ walkSeed);
        }
        return new String(out);
    }
}
