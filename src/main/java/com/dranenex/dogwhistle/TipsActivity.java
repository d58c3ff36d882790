/*
 * Shows training-topic cards, each opening its own activity with no transition animation, and a
 * banner ad sized to its container's width. The banner is built from a Runnable posted to the
 * container, and its lifecycle follows the activity's pause, resume and destroy. The sit and come
 * cards first try to show the interstitial held in AdManager.interstitialAd, and they navigate
 * only after it is dismissed or fails to show. The other cards navigate at once. nextIntent
 * carries the chosen destination from the click listener to that later navigation.
 */
package com.dranenex.dogwhistle;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.dranenex.dogwhistle.ads.AdManager;

import java.util.Arrays;
import java.util.Objects;

public class TipsActivity extends AppCompatActivity {
    CardView sitCard, stayCard, takeItCard, leaveItCard, runCard, jumpCard, comeCard;
    /**
     * Each click listener sets this just before navigating. The interstitial callbacks read it
     * later, so it must be assigned before showInterstitialThenNavigate runs.
     */
    Intent nextIntent;
    FrameLayout adContainer;
    AdView bannerAd;

    /**
     * The width passed on is pixels divided by display density, so 1080 px at density 3.0 gives
     * 360.
     */
    private AdSize createAdSize(){
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.a(this,adWidth);
    }

    private void loadBanner() {
        // Create a new ad view.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.banner));
        // Clearing the container first leaves at most one banner in it if this runs again.
        adContainer.removeAllViews();
        adContainer.addView(bannerAd);
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        AdSize adSize = createAdSize();
        bannerAd.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest  adRequest = new AdRequest.Builder().c();
        bannerAd.loadAd(adRequest);
    }

    /**
     * After a dismissal a new interstitial is requested before navigating, and after a failed show
     * none is. With no ad held there is nothing to wait for, so the activity navigates at once and
     * then requests one.
     */
    private void showInterstitialThenNavigate() {
        if (AdManager.interstitialAd != null) {
            AdManager.interstitialAd.e(this);
            AdManager.interstitialAd.c(new FullScreenContentCallback() {
                @Override
                public void b() {
                    // Called when fullscreen content is dismissed.
                    // Make sure to set your reference (variables named interstitialAd) to null so you don't show it a second time.
                    AdManager.interstitialAd = null;
                    Log.d("TAG", "The ad was dismissed.");
                    AdManager.loadAd(TipsActivity.this);
                    startActivity(nextIntent);
                    overridePendingTransition(0,0);

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    // Make sure to set your reference (variables named interstitialAd) to null so you don't try to show it again.
                    AdManager.interstitialAd = null;
                    Log.d("TAG", "The ad failed to show.");
                    startActivity(nextIntent);
                    overridePendingTransition(0,0);
                }

            });

        } else {
            startActivity(nextIntent);
            overridePendingTransition(0,0);
            AdManager.loadAd(this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
        // This configuration is given to MobileAds in onCreate, before the queued loadBanner runs,
        // so the banner request is made with it in place.
        RequestConfiguration.a builder = new RequestConfiguration.a();
        builder.setTestDeviceIds(Arrays.asList("ABCDEF012345"));
        MobileAds.setRequestConfiguration(builder.a());
        adContainer = findViewById(R.id.ad_view_container);
        // post defers loadBanner until after onCreate returns, and bannerAd stays null until it
        // runs.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        ActionBar ab = getSupportActionBar();
        // Throws NullPointerException here if ab is null, before setDisplayHomeAsUpEnabled is
        // called on it.
        Objects.requireNonNull(ab);
        ab.setDisplayHomeAsUpEnabled(true);
        sitCard = findViewById(R.id.card_view1);
        stayCard = findViewById(R.id.card_view2);
        takeItCard = findViewById(R.id.card_view3);
        leaveItCard = findViewById(R.id.card_view4);
        runCard = findViewById(R.id.card_view5);
        jumpCard = findViewById(R.id.card_view6);
        comeCard = findViewById(R.id.card_view7);

        // Only this card and the come card go through the interstitial. The others start their
        // activity directly.
        sitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextIntent = new Intent(TipsActivity.this, SitActivity.class);
                showInterstitialThenNavigate();
            }
        });

        stayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextIntent = new Intent(TipsActivity.this, StayActivity.class);

                TipsActivity.this.startActivity(nextIntent);
                overridePendingTransition(0,0);
            }
        });

        takeItCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextIntent = new Intent(TipsActivity.this, TakeItActivity.class);
                startActivity(nextIntent);
                overridePendingTransition(0,0);
            }
        });

        leaveItCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextIntent = new Intent(TipsActivity.this, LeaveItActivity.class);
                startActivity(nextIntent);
                overridePendingTransition(0,0);
            }
        });

        runCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextIntent = new Intent(TipsActivity.this, RunActivity.class);
                startActivity(nextIntent);
                overridePendingTransition(0,0);
            }
        });

        jumpCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextIntent = new Intent(TipsActivity.this, JumpActivity.class);
                startActivity(nextIntent);
                overridePendingTransition(0,0);
            }
        });

        comeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextIntent = new Intent(TipsActivity.this, ComeActivity.class);
                showInterstitialThenNavigate();
            }
        });
    }


    @Override
    public void onDestroy() {
        // bannerAd is created only when the posted loadBanner runs, so it may still be null here
        // and in onPause and onResume.
        if (bannerAd != null) {
            bannerAd.a();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes this activity rather than navigating to a parent.
        if(id==android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.c();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.d();
        }
    }
}
