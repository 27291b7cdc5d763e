// Stand-in for the AdMob (Google Mobile Ads) InterstitialAd, which is not served on Maven Central:
// no ad ever loads here, so isLoaded() stays false and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** There is no ad network behind this stand-in: the request is never filled. */
    public void loadAd(AdRequest adRequest) {
        loaded = false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded && adListener != null) {
            adListener.onAdOpened();
        }
    }
}
