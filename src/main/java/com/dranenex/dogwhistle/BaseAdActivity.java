package com.dranenex.dogwhistle;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dranenex.dogwhistle.ads.AdManager;

/**
 * Every subclass requests an interstitial as soon as it is created. Its up arrow, which the
 * manifest's parent shows, finishes it.
 */
public class BaseAdActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.loadAd(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
