/*
 * Keeps one interstitial in a static field that every screen reads and writes. loadAd asks the ad
 * service for an ad under the unit id from the string resources. The load callback stores the ad
 * later, so the field never changes during loadAd itself. Nothing here clears the field, and the
 * tests null it before each case because the static value can outlive any activity.
 */
package com.dranenex.dogwhistle.ads;

import android.app.Activity;

import com.dranenex.dogwhistle.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds the one interstitial that the screens share. Callers show it, clear it once shown and call
 * loadAd for the next one.
 */
public class AdManager {
    /**
     * Null until the first load completes. After that it holds the newest loaded ad until some
     * caller sets it back to null.
     */
    public static InterstitialAd interstitialAd;

    public static void loadAd(Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().c();
        InterstitialAd.load(activity, activity.getString(R.string.interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // Only a successful load reaches this line, and it overwrites any earlier
                        // ad without checking.
                        interstitialAd = ad;
                    }
                });
    }
}
