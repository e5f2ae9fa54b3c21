// Stand-in for Google Play services' PendingResult (play-services-base, not served by Maven Central): without Google Play
// services no call completes, so no result is ever delivered to the callback.
package com.google.android.gms.common.api;

public final class PendingResult
{
    public void setResultCallback(ResultCallback callback)
    {
    }
}
