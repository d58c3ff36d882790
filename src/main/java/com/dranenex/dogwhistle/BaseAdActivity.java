package com.dranenex.dogwhistle;

import android.os.Bundle;

import com.dranenex.dogwhistle.ads.InterstitialAds;

/**
 * Every subclass requests an interstitial as soon as it is created.
 */
public class BaseAdActivity extends androidx.appcompat.app.d_2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InterstitialAds.loadInterstitialAd(this);
    }
}
