// Stand-in for the ad service's full-screen ad (com.google.android.gms.ads is served by no registry
// here). An ad service is not rebuilt: no ad ever loads, so isLoaded() stays false and show() does
// nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        // Stored but never called, since no ad closes.
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
