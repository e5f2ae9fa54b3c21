// Stand-in for Google Play services' ResultCallback (play-services-base, not served by Maven Central).
package com.google.android.gms.common.api;

public interface ResultCallback
{
    void onResult(Result result);
}
