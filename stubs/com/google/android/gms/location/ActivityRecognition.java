// Stand-in for Google Play services' ActivityRecognition (play-services-location, not served by Maven Central). Its
// calls need a connected GoogleApiClient, which the GoogleApiClient stand-in never has: requests deliver nothing.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public final class ActivityRecognition
{
    public static final Api API = new Api();

    public static final Client ActivityRecognitionApi = new Client();

    public static final class Client
    {
        public PendingResult requestActivityUpdates(GoogleApiClient client, long detectionIntervalMillis, PendingIntent callbackIntent)
        {
            return new PendingResult();
        }

        public PendingResult removeActivityUpdates(GoogleApiClient client, PendingIntent callbackIntent)
        {
            return new PendingResult();
        }
    }

    private ActivityRecognition()
    {
    }
}
