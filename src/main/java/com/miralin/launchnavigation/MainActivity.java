/*
 * Shows no layout and calls openApp, which may substitute a remembered app and then finishes.
 */
package com.miralin.launchnavigation;

import android.os.Bundle;

public class MainActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        openApp(NavigationApp.GOOGLE);
    }
}
