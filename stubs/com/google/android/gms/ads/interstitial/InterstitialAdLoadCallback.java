/* Stand-in for the ad service, which no registry here serves: no network, nothing drawn. */
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
    /**
     * The library's callback also has onAdFailedToLoad; this one has none.
     */
    public abstract void onAdLoaded(InterstitialAd interstitialAd);
}
