/*
 * Tries the network country, then the SIM country, then the default locale; any non-empty answer
 * is saved lower-cased in the default preferences, and the saved one is used only when all three
 * are empty.
 */
package com.miralin.launchnavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Country of the device: the network's, else the SIM's, else the locale's; the last one seen is kept.
 */
public final class CountryUtils
{
    private static final String USA = "us";

    private CountryUtils()
    {
    }

    public static boolean isUSA(Context context)
    {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service both telephony lookups are skipped rather than failing.
        String country = telephony == null ? null : telephony.getNetworkCountryIso();
        if (TextUtils.isEmpty(country) && telephony != null)
        {
            country = telephony.getSimCountryIso();
        }
        if (TextUtils.isEmpty(country))
        {
            country = Locale.getDefault().getCountry();
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (TextUtils.isEmpty(country))
        {
            country = prefs.getString(BaseActivity.PREF_LASTCOUNTRY, "");
        }
        else
        {
            // Saving each fresh answer keeps the latest known country for later calls where no
            // source answers.
            prefs.edit().putString(BaseActivity.PREF_LASTCOUNTRY, country.toLowerCase(Locale.US)).apply();
        }
        // Case is ignored, so an upper-case locale country such as "US" still matches the stored
        // "us".
        return USA.equalsIgnoreCase(country);
    }
}
