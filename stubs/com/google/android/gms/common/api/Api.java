// Stand-in for Google Play services' Api (play-services-base, not served by Maven Central): names an API a GoogleApiClient
// is built with.
package com.google.android.gms.common.api;

public final class Api
{
}
