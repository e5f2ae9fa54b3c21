package com.fenbetia;

import android.content.Context;

/** A provider configuration on an Android Context. */
public class ContextProviderConfig implements ProviderConfig {
    private final Context context;

    public ContextProviderConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
