package fenronor.pd.service.api.userstate;

import java.io.Serializable;

/**
 * Confidence above which a user state is entered and below which it is exited.
 */
public class ConfidenceLevelThresholds implements Serializable {

    private static final long serialVersionUID = 1L;
    private final float mEnterConfidence;
    private final float mExitConfidence;

    public ConfidenceLevelThresholds(float enterConfidence, float exitConfidence) {
        mEnterConfidence = enterConfidence;
        mExitConfidence = exitConfidence;
    }

    public float getEnterConfidence() {
        return mEnterConfidence;
    }

    public float getExitConfidence() {
        return mExitConfidence;
    }
}
