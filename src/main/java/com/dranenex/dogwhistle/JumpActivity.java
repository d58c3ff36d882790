/*
 * Displays a static layout with an up arrow and an adaptive banner ad. onCreate applies the global
 * test-device configuration, then posts loadBannerAd to the ad container so it runs after layout.
 * loadBannerAd creates a new AdView, sizes it from the container width converted to dp and
 * requests an ad. The pause, resume and destroy overrides touch the AdView only after it has been
 * created.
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
import java.util.Objects;

public class JumpActivity extends AppCompatActivity {

    /**
     * Package-private rather than private, unlike the other screens. adView stays null until
     * loadBannerAd runs.
     */
    FrameLayout adContainer;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump);
        // requireNonNull throws NullPointerException here if getSupportActionBar() returns
        // null, before setDisplayHomeAsUpEnabled is reached.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        RequestConfiguration.a builder = new RequestConfiguration.a();
        List<String> testDeviceIds = Arrays.asList("ABCDEF012345");
        builder.setTestDeviceIds(testDeviceIds);
        MobileAds.setRequestConfiguration(builder.a());


        adContainer = findViewById(R.id.ad_view_container);
        // Runs after layout, so createAdSize normally sees the container's measured width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up finishes this screen instead of opening a parent activity.
        if (item.getItemId() == android.R.id.home) {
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

        // Example: a 1080 px container at density 3.0 gives 360 dp; a fractional result such as
        // 411.4 truncates to 411.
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
        // Null until the posted loadBannerAd has run; the same check guards onDestroy and
        // onResume.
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
