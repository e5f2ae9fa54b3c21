// Stand-in for Google Analytics' Tracker (Google Play services): a hit is only written to the log, no service is reached.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker
{
    private final String trackingId;

    Tracker(String trackingId)
    {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params)
    {
        Log.i("Tracker", trackingId + " " + params);
    }
}
