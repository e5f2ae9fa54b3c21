// Stand-in for Google Play services' ActivityRecognitionResult (play-services-location, not served by Maven Central):
// the confidences (0..100) per detected activity type. Without Google Play services no intent carries a result, so
// extractResult returns null, as the real one does for an intent without a result.
package com.google.android.gms.location;

import android.content.Intent;

public final class ActivityRecognitionResult
{
    private final int[] confidences;

    private ActivityRecognitionResult(int[] confidences)
    {
        this.confidences = confidences;
    }

    public static ActivityRecognitionResult extractResult(Intent intent)
    {
        return null;
    }

    public int getActivityConfidence(int activityType)
    {
        return confidences[activityType];
    }
}
