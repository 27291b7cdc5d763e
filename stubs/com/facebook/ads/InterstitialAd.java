// Stand-in for the Facebook Audience Network InterstitialAd (not served on Maven Central): the project
// only declares a field of this type and never builds or loads one.
package com.facebook.ads;

public final class InterstitialAd {
    private InterstitialAd() {
    }
}
