package com.miralin.launchnavigation;

import android.support.multidex.MultiDexApplication;

import com.brilabex.floatingcardata.FloatingCarDataSDK;

public class NavigationShortcutApplication extends MultiDexApplication
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Initialized once per process, after the multidex setup done in attachBaseContext.
        FloatingCarDataSDK.initialize(this);
    }
}
