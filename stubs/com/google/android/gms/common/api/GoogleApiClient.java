// Stand-in for Google Play services' GoogleApiClient (play-services-base, not served by Maven Central): without Google
// Play services a connection never succeeds; connect() reports SERVICE_MISSING to the connection-failed listeners.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

public final class GoogleApiClient
{
    public interface ConnectionCallbacks
    {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder
    {
        private final ArrayList<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context)
        {
        }

        /**
         * Drops the callbacks, so onConnected is never called, unlike the real client.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
        {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
        {
            failedListeners.add(listener);
            return this;
        }

        public Builder addApi(Api api)
        {
            return this;
        }

        public GoogleApiClient build()
        {
            return new GoogleApiClient(failedListeners);
        }
    }

    private final ArrayList<OnConnectionFailedListener> failedListeners;

    private GoogleApiClient(ArrayList<OnConnectionFailedListener> failedListeners)
    {
        this.failedListeners = failedListeners;
    }

    /**
     * Reports SERVICE_MISSING to each listener before returning, where the real client connects
     * asynchronously.
     */
    public void connect()
    {
        for (OnConnectionFailedListener listener : failedListeners) {
            listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }
    }

    public void disconnect()
    {
    }

    public boolean isConnected()
    {
        return false;
    }
}
