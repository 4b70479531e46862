/*
 * Stand-in for Google Mobile Ads (not served here): an interstitial that loads at once; show()
 * shows it and closes it again through its listener. Each call leaves a log line (tag Ads).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        Log.d("Ads", "InterstitialAd loaded " + adUnitId);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.d("Ads", "InterstitialAd shown " + adUnitId);
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
