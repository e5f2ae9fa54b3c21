// Stand-in for Google Play services' Result (play-services-base, not served by Maven Central): the result of a call.
package com.google.android.gms.common.api;

public interface Result
{
}
