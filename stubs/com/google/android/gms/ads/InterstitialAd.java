package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the full-screen interstitial ad. The ad service is not rebuilt: a load never fills,
 * so isLoaded is always false and show has nothing to show.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
