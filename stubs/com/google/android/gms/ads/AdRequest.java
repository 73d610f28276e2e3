package com.google.android.gms.ads;

/**
 * Stand-in for an ad request. The ad service is not rebuilt, so a request carries nothing.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
