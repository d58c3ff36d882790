/*
 * Shows a static layout with an up arrow and an adaptive banner ad. onCreate sets the global
 * test-device configuration, then posts loadBannerAd to the ad container so it runs after layout.
 * loadBannerAd puts a new AdView in the container, sizes it from the container width in dp through
 * createAdSize, and sends a request. The lifecycle overrides reach the AdView only after it
 * exists.
 */
package com.dranenex.dogwhistle;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;

public class ComeActivity extends AppCompatActivity {
    private AdView adView;
    private FrameLayout adContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_come);
        // getSupportActionBar() is dereferenced directly, so the theme must supply an action bar
        // or onCreate throws NullPointerException.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RequestConfiguration.a builder = new RequestConfiguration.a();
        List<String> testDeviceIds = Arrays.asList("ABCDEF012345");
        builder.setTestDeviceIds(testDeviceIds);
        MobileAds.setRequestConfiguration(builder.a());


        adContainer = findViewById(R.id.ad_view_container);
        // Deferred so the container has a measured width when createAdSize reads it.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });



    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Up finishes this screen rather than opening a parent, so the user returns to
            // whichever activity launched it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Example: a 720 px container at density 2.0 gives 360 dp. When the container still
        // measures 0, the full screen width in pixels is used instead.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.a(this, adWidth);
    }
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Determine the ad size from the container width.
        AdSize adSize = createAdSize();

        // Set the ad size on the AdView.
        adView.setAdSize(adSize);

        // Create an ad request to load the ad into the AdView.
        AdRequest adRequest =
                new AdRequest.Builder()
                        .c();

        // Start loading the ad into the AdView.
        adView.loadAd(adRequest);
    }
    @Override
    public void onPause() {
        // adView is null until the posted loadBannerAd runs, hence the null checks here and in the
        // other lifecycle methods.
        if (adView != null) {
            adView.c();
        }
        super.onPause();
    }
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }
    @Override
    protected void onResume(){
        super.onResume();
        if (adView != null) {
            adView.d();
        }
    }

}
