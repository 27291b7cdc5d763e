// Stand-in for the AdMob AdListener (not served on Maven Central): callbacks a listener may override;
// the InterstitialAd stand-in never loads an ad, so they are not called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
