/*
 * Exercises the launcher's two entry activities under Robolectric. MainActivity opens Google Maps
 * directions and falls back first to the store page, then to web maps, then to a toast.
 * ChooserActivity shows its layout, stores the chosen app in the default shared preferences, skips
 * itself for a stored choice or a US network, and posts a promo notification on the third launch.
 * Every test starts with the network country set to "de". Started activities are queued by the
 * shadows and taken off one at a time by nextStarted, so each call consumes one intent.
 */
package com.miralin.launchnavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest
{
    /**
     * Compared through Uri.parse with the intent's data, so the trailing space after daddr= must
     * match exactly.
     */
    private static final String MAPS_URL = "http://maps.google.com/maps?saddr=&daddr= ";
    private static final String BRILABEX_STORE = "details?id=com.brilabex.aura&referrer=utm_source%3Dnavigation_shortcut";

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp()
    {
        app = RuntimeEnvironment.getApplication();
        // The same preferences the activities write, so tests can seed and inspect the stored
        // choice, launch count and country.
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // "de" keeps the chooser from being skipped; aUsDeviceSkipsTheChooser switches to "us" to
        // get the skip.
        setCountry("de");
    }

    private void setCountry(String country)
    {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(country);
    }

    /**
     * Registers a fake resolution so that, once checkActivities(true) is on, this intent counts as
     * startable. An intent with no package is registered under the package name "store", which is
     * why the removals below pass "store".
     */
    private void resolves(Intent intent)
    {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = intent.getPackage() != null ? intent.getPackage() : "store";
        info.activityInfo.name = info.activityInfo.packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private Intent nextStarted()
    {
        // Returns null once the queue is empty, so a null result means nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private Activity chooser()
    {
        // setup() drives the activity through its creation lifecycle, so everything the chooser
        // does on launch has run before the test inspects it.
        return Robolectric.buildActivity(ChooserActivity.class).setup().get();
    }

    @Test
    public void mainActivityOpensMapsDirectionsAndFinishes()
    {
        // checkActivities is off here, so the Maps intent starts even though no Maps app is
        // registered.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(MAPS_URL), intent.getData());
        assertEquals(BaseActivity.NavigationApp.GOOGLE, intent.getPackage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutMapsTheStoreOpensElseTheWebMapsElseAToast()
    {
        // From here on only intents registered through resolves can start, which forces the
        // fallback chain. At first only the Maps store page resolves, so it is expected in place
        // of the Maps app.
        shadowOf(app).checkActivities(true);
        resolves(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps")));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("market://details?id=com.google.android.apps.maps", nextStarted().getDataString());

        // Removing the store page leaves only the web URL, which ends in "daddr=?" rather than the
        // app URL's trailing space.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps")), "store");
        resolves(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=&daddr=?")));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("http://maps.google.com/maps?saddr=&daddr=?", nextStarted().getDataString());

        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=&daddr=?")), "store");
        // With nothing resolvable, no activity is started and the not-available toast is the only
        // outcome.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(nextStarted());
        assertEquals(app.getString(R.string.app_googlenavnotavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooserShowsItsLayoutOnAFirstLaunch()
    {
        Activity activity = chooser();

        assertNotNull(activity.findViewById(R.id.checkBox_dontShowAgain));
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
        // The chooser counts this first launch before any choice is made.
        assertEquals(1, prefs.getInt(BaseActivity.PREF_LAUNCHCOUNT, 0));
    }

    @Test
    public void buttonsStoreTheChoiceAndTheCheckboxStopsTheQuestion()
    {
        // The button handler is called directly with a null view. The choice is stored, but the
        // flag stays false because the checkbox was left unchecked.
        Activity activity = chooser();
        ((ChooserActivity) activity).onButtonGoogleNav(null);
        assertEquals(BaseActivity.NavigationApp.GOOGLE, nextStarted().getPackage());
        assertEquals(BaseActivity.NavigationApp.GOOGLE, prefs.getString(BaseActivity.PREF_LASTAPP, null));
        assertFalse(prefs.getBoolean(BaseActivity.PREF_DONTSHOW, false));

        // This is a fresh chooser instance. No launcher entry is registered for the Brilabex
        // package, so the button opens its store page rather than the app. Checking the box
        // persists the flag, and the activity finishes.
        activity = chooser();
        ((CheckBox) activity.findViewById(R.id.checkBox_dontShowAgain)).setChecked(true);
        ((ChooserActivity) activity).onButtonBrilabexNav(null);
        assertEquals("market://" + BRILABEX_STORE, nextStarted().getDataString());
        assertEquals(BaseActivity.NavigationApp.BRILABEX, prefs.getString(BaseActivity.PREF_LASTAPP, null));
        assertTrue(prefs.getBoolean(BaseActivity.PREF_DONTSHOW, false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStoredChoiceWinsOnTheNextStart()
    {
        // With the flag set and Brilabex stored, neither the chooser layout nor a question
        // appears. Both the chooser and MainActivity go straight to the stored app.
        prefs.edit().putBoolean(BaseActivity.PREF_DONTSHOW, true)
                .putString(BaseActivity.PREF_LASTAPP, BaseActivity.NavigationApp.BRILABEX).apply();

        Activity activity = chooser();
        assertNull(activity.findViewById(R.id.checkBox_dontShowAgain));
        assertEquals("market://" + BRILABEX_STORE, nextStarted().getDataString());

        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("market://" + BRILABEX_STORE, nextStarted().getDataString());
    }

    @Test
    public void aUsDeviceSkipsTheChooser()
    {
        // A US network skips the chooser even on a first launch, opens Google, and records the
        // country.
        setCountry("us");

        Activity activity = chooser();

        assertNull(activity.findViewById(R.id.checkBox_dontShowAgain));
        assertEquals(BaseActivity.NavigationApp.GOOGLE, nextStarted().getPackage());
        assertEquals("us", prefs.getString(BaseActivity.PREF_LASTCOUNTRY, null));
    }

    @Test
    public void thirdLaunchPostsThePromoWhoseTapOpensTheBrilabexStorePage()
    {
        // The flag and stored choice make each chooser() call a direct launch that still
        // increments the launch count. Launches one and two post nothing; the third posts exactly
        // one notification.
        prefs.edit().putBoolean(BaseActivity.PREF_DONTSHOW, true)
                .putString(BaseActivity.PREF_LASTAPP, BaseActivity.NavigationApp.GOOGLE).apply();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        chooser();
        chooser();
        assertEquals(0, shadowOf(manager).size());
        chooser();
        assertEquals(1, shadowOf(manager).size());

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.promo_notification_title), shadowOf(notification).getContentTitle());
        // The notification's PendingIntent reopens ChooserActivity with the extra notify=1.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChooserActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("notify", 0));

        // Each of the three launches queued a Maps intent; draining them makes the next started
        // intent the one caused by the tap.
        while (nextStarted() != null)
        {
            // drop the Maps intents of the three launches
        }
        // The tapped intent leads to the Brilabex store page even though Google is the stored
        // choice. The launch count stays at 3, so a notification launch is not counted.
        Robolectric.buildActivity(ChooserActivity.class, tap).setup();
        assertEquals("market://" + BRILABEX_STORE, nextStarted().getDataString());
        assertEquals(3, prefs.getInt(BaseActivity.PREF_LAUNCHCOUNT, 0));
    }

    @Test
    public void installedBrilabexStartsItsLaunchIntent()
    {
        // A MAIN/LAUNCHER resolution under the Brilabex package makes it look installed, so the
        // button starts its launch intent, whose component is in that package.
        resolves(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BaseActivity.NavigationApp.BRILABEX));

        ((ChooserActivity) chooser()).onButtonBrilabexNav(null);

        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertEquals(BaseActivity.NavigationApp.BRILABEX, intent.getComponent().getPackageName());
    }
}
