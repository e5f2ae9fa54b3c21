// Stand-in for the support library's AppCompatActivity (com.android.support:appcompat-v7, which Maven Central serves only
// as an .aar that needs its own resources and a Theme.AppCompat theme, neither of which the app has):
// a plain Activity, which is all the launcher's activities use of it.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity
{
}
