package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's entry point. The ad service is not rebuilt: nothing is contacted.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
