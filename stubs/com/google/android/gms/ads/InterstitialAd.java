// Stand-in for the AdMob interstitial ad: never loads, so it is never shown (no ad server).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // No ad server: the ad never loads.
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Never loaded, so nothing to show.
    }
}
