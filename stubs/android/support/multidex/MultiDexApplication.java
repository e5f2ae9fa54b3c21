// Stand-in for the support library's MultiDexApplication (com.android.support:multidex, not served by Maven Central):
// a plain Application; one dex file needs no multidex set-up.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application
{
}
