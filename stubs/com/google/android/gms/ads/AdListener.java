package com.google.android.gms.ads;

/**
 * Stand-in for the ad listener. The stand-in never has an ad, so no callback is ever made.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
