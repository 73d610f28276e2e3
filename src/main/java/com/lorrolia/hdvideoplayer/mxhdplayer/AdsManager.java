/*
 * Holds one shared interstitial ad for the app and keeps it loaded. initilizeads must run first:
 * it starts the ads SDK, creates the interstitial, requests the first ad and sets a listener that
 * requests a new one after each close. Showads shows the ad only if one has loaded, then always
 * requests the next one.
 */
package com.lorrolia.hdvideoplayer.mxhdplayer;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdsManager {
    /**
     * Created lazily on the first getInstance call and then shared by every caller.
     */
    private static AdsManager instance;
    /**
     * Set to true when an ad is found loaded; this class never sets it back to false.
     */
    public static boolean adchk=false;
    public InterstitialAd mInterstitialAd;
    public static String INTERSTITIAL_UNIT_ID ="ca-app-pub-0000000000000000/0000000000";
    private Context context;

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void initilizeads(Context context)
    {
        this.context=context;
        MobileAds.initialize(this.context, "ca-app-pub-0000000000000000~0000000000");

                mInterstitialAd = new InterstitialAd(context);
                // set the ad unit ID
                mInterstitialAd.setAdUnitId(INTERSTITIAL_UNIT_ID);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                // Load ads into Interstitial Ads
                mInterstitialAd.loadAd(adRequest);

                mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                });
                if (mInterstitialAd.isLoaded()) {
                    adchk=true;
                 }



    }
    public void Showads()
    {
        // Calling this before initilizeads leaves mInterstitialAd null, and this line throws.
        if (mInterstitialAd.isLoaded()) {
            adchk=true;
            mInterstitialAd.show();
        }

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

}
