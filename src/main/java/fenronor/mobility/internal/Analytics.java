/*
 * Reports an event by logging its name at info level under the Analytics tag; nothing else is sent
 * or stored.
 */
package fenronor.mobility.internal;

import fenronor.pd.service.analytics.FenronorServiceAnalyticsParams;

import android.util.Log;

/**
 * Records analytics events (fire and forget).
 */
final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    static void report(FenronorServiceAnalyticsParams event) {
        Log.i(TAG, event.name());
    }
}
