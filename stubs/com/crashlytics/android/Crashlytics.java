// Stand-in for Crashlytics (a Fabric kit, not served by Maven Central): reports no crash anywhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit
{
}
