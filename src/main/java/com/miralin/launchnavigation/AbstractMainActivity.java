package com.miralin.launchnavigation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Base activity that is shown after app launches. Following options are available:
 * - open application chosen the last time, if the user asked not to be asked again
 * - open Google Navigation
 * - open Brilabex
 * - open Google Navigation always, if the location is USA
 * Will ask the user for remembering/changing the choice only if home country is not US
 */
public abstract class AbstractMainActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A handled notification intent skips the launch counter, the promo check and the chooser.
        if (!processIntent(getIntent()))
        {
            int launches = increaseStartCounter();
            showNotification(launches);
            setGui();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        processIntent(intent);
    }

    /**
     * Returns true only when the intent carries a positive "notify" extra, which opens the Brilabex
     * store page with the referrer. onNewIntent ignores the result.
     */
    private boolean processIntent(@Nullable Intent intent)
    {
        boolean processed = false;
        if (intent != null)
        {
            int notification = intent.getIntExtra("notify", 0);
            if (notification > 0)
            {
                openMarket(NavigationApp.BRILABEX, true);
                processed = true;
            }
        }
        return processed;
    }

    private void showNotification(int launches)
    {
        boolean dontShow = prefs.getBoolean(PREF_DONTSHOW, false);
        boolean lastChoiceGoogle = NavigationApp.GOOGLE.equalsIgnoreCase(prefs.getString(PREF_LASTAPP, ""));

        // The promo shows only when the user stopped being asked, last chose Google, and the
        // launch count is a multiple of PROMO_LAUNCHCOUNT, e.g. launches 3, 6 and 9.
        if (dontShow && lastChoiceGoogle && (launches % PROMO_LAUNCHCOUNT == 0))
        {
            GuiUtils.showNotification(this, R.string.promo_notification_title, R.string.promo_notification_text);
        }
    }

    private int increaseStartCounter()
    {
        // The first run starts from the pref_launchcount resource value. The stored and returned
        // count is already incremented, so a default of N gives N + 1 on the first launch.
        int launchcount = prefs.getInt(PREF_LAUNCHCOUNT, getResources().getInteger(R.integer.pref_launchcount));

        prefs.edit().putInt(PREF_LAUNCHCOUNT, ++launchcount).apply();

        return launchcount;
    }

    private void setGui()
    {
        // US devices skip the chooser, but openApp still replaces Google with the stored choice
        // when the user asked not to be asked.
        if (CountryUtils.isUSA(this))
        {
            openApp(NavigationApp.GOOGLE);
        }
        else
        {
            // do not ask again and open according to preferred navigation app
            if (prefs.getBoolean(PREF_DONTSHOW, false))
            {
                openApp(prefs.getString(PREF_LASTAPP, NavigationApp.GOOGLE));
            }
            else
            {
                // Only this branch shows the chooser layout whose checkbox openApp reads.
                setContentView(R.layout.activity_main);
            }
        }
    }


    // button click listeners
    public void onButtonGoogleNav(View v)
    {
        openApp(NavigationApp.GOOGLE);
    }

    public void onButtonBrilabexNav(View v)
    {
        openApp(NavigationApp.BRILABEX);
    }

}
