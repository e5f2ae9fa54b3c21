// Stand-in for the support library's AppCompatActivity (com.android.support:appcompat-v7, not served by Maven Central):
// a plain Activity, which is all the launcher's activities use of it.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity
{
}
