/*
 * Stand-in for Google Play services' API client (not served here): sign-in always succeeds, and
 * the result goes to the callbacks. Each call leaves a log line (tag PlayGames).
 */
package com.google.android.gms.common.api;

import android.util.Log;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnectionResult(boolean connected);
    }

    private final ConnectionCallbacks callbacks;
    private boolean connected;

    public GoogleApiClient(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void connect() {
        connected = true;
        Log.i("PlayGames", "signed in");
        callbacks.onConnectionResult(true);
    }

    public void disconnect() {
        connected = false;
        Log.i("PlayGames", "signed out");
    }

    public boolean isConnected() {
        return connected;
    }
}
