package com.miralin.launchnavigation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.StringDef;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Base activity for opening Google or Brilabex navigation. Uses Google analytics tracker
 */
public class BaseActivity extends AppCompatActivity
{
    protected static final String PREF_VERSION = "Version";
    protected static final String PREF_LASTAPP = "LastChoice";
    protected static final String PREF_LAUNCHCOUNT = "LaunchCount";
    public static final String PREF_LASTCOUNTRY = "LastCountry";
    protected static final String PREF_DONTSHOW = "DontShow";

    protected static final int PROMO_LAUNCHCOUNT = 3;

    protected static final String FENRONOR_SERVICE = "fenronor.pd.service.MobilityService";

    protected static final String EVENT_APP = "app";

    protected SharedPreferences prefs;

    /**
     * Lint limits openApp arguments to these package names; with source retention nothing is
     * checked at runtime.
     */
    @StringDef({NavigationApp.GOOGLE, NavigationApp.BRILABEX})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NavigationApp
    {
        String GOOGLE = "com.google.android.apps.maps";
        String BRILABEX = "com.brilabex.aura";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        // Subclasses call super.onCreate first, so prefs is set before they read it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Launches Market app (if not available, it opens web version of Google Play)
     *
     * @param appName package name of the app, that we want to go to
     */
    protected void openMarket(String appName, boolean referrer)
    {
        // Builds e.g. "details?id=com.brilabex.aura&referrer=utm_source%3D" plus the referrer string;
        // the encoded '=' keeps the referrer one query value.
        StringBuilder uriSuffixBuilder = new StringBuilder();
        uriSuffixBuilder.append("details?id=").append(appName);
        if (referrer)
        {
            uriSuffixBuilder.append("&referrer=utm_source%3D").append(getString(R.string.referrer));
        }
        String uriSuffix = uriSuffixBuilder.toString();
        // The store app is tried first. The web fallback is not caught, so its
        // ActivityNotFoundException reaches the caller.
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + uriSuffix))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        catch (android.content.ActivityNotFoundException ex)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + uriSuffix))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Tries to open Google or Brilabex app. Opens the store if the app is not installed.
     *
     * @param app package name of the app, that we want to go to
     */
    protected void openApp(@NavigationApp String app)
    {
        // Once the user asked not to be asked, the stored choice overrides the argument,
        // defaulting to Google.
        if (prefs.getBoolean(PREF_DONTSHOW, false))
        {
            app = prefs.getString(PREF_LASTAPP, NavigationApp.GOOGLE);
        }
        else
        {
            //store the last app and update that we don't want to show again
            prefs.edit().putString(PREF_LASTAPP, app).apply();
            // The checkbox is null without the chooser layout, e.g. on the US path or in
            // MainActivity. The don't-show flag is only ever set here, never cleared.
            CheckBox checkBox = findViewById(R.id.checkBox_dontShowAgain);
            if (checkBox != null)
            {
                if (checkBox.isChecked())
                {
                    prefs.edit().putBoolean(PREF_DONTSHOW, true).apply();
                }
            }
        }

        // Any value other than the Google package, including a stored one, goes through the
        // launch-intent path.
        switch (app)
        {
            case NavigationApp.GOOGLE:
                // open Google Maps directions
                try
                {
                    String geoData = "http://maps.google.com/maps?saddr=&daddr= ";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoData));
                    // Restricting the intent to the Maps package makes a missing app throw
                    // ActivityNotFoundException, which leads to the store.
                    intent.setPackage(NavigationApp.GOOGLE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                catch (android.content.ActivityNotFoundException ex)
                {
                    // openMarket throws only when its web fallback also fails; then the web maps
                    // URL is tried, and a toast is the last resort.
                    try
                    {
                        //open the app in store
                        openMarket(app, false);
                    }
                    catch (android.content.ActivityNotFoundException ex2)
                    {
                        // fallback on WEB application in case
                        try
                        {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?saddr=&daddr=?"))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        catch (android.content.ActivityNotFoundException ex3)
                        {
                            Toast.makeText(this, R.string.app_googlenavnotavailable, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            default:
                PackageManager pm = getPackageManager();
                // Null when the package is not installed or has no launcher activity; the store
                // page then opens with the referrer.
                Intent launchIntent = pm.getLaunchIntentForPackage(app);
                if (launchIntent != null)
                {
                    // open the app directly
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchIntent);
                }
                else
                {
                    openMarket(app, true);
                }
                break;
        }

        // track event
        trackEvent(EVENT_APP, app);
        // Every path ends here, so the activity closes after any choice.
        finish();
    }

    protected void trackEvent(String category, String data)
    {
        try
        {
            // Obtain the shared Tracker instance.
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // A new tracker is built on each call. Any exception is swallowed so analytics cannot
            // block launching navigation.
            Tracker tracker = analytics.newTracker(getString(R.string.google_tracker));

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(data)
                    .build());
        }
        catch (Exception ex)
        {
            // tracking failures are ignored
        }
    }
}
