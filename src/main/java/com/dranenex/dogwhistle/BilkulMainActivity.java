/*
 * Serves as the app's menu screen. Each button handler stores its destination in nextIntent and
 * starts it with the transition animation turned off. The clicker button instead goes through
 * showAdThenStart, which starts nextIntent only after the interstitial held in AdManager calls
 * back, or at once when none is loaded. onCreate registers a test-device list with MobileAds, then
 * posts loadBannerAd to the ad container so the banner is sized after layout. The pause, resume
 * and destroy overrides reach the banner only once it exists, and every resume calls
 * showFeedbackDialog.
 */
package com.dranenex.dogwhistle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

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
import java.util.List;

public class BilkulMainActivity extends AppCompatActivity {
    /**
     * Holds the destination of the last button pressed. The ad callbacks in showAdThenStart read
     * it later, so it must be assigned before showAdThenStart runs.
     */
    Intent nextIntent;
    private AdView adView;
    private FrameLayout adContainer;
    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this activity, so the
        // menu stays alive underneath.
        moveTaskToBack(true);
    }

    public void dogClicker(View view){
        nextIntent = new Intent(this, DogClickerActivity.class);
        // Only this route can be held up by an interstitial; the other buttons start their screen
        // at once.
        showAdThenStart();
    }

    public void howToUse(View view){
        nextIntent = new Intent(this, HowToUse.class);
        startActivity(nextIntent);
        // Passing 0 for both animations removes the enter and exit transitions.
        overridePendingTransition(0,0);

    }

    public void trainingTips(View view){
        nextIntent = new Intent(this, TipsActivity.class);
        startActivity(nextIntent);
        overridePendingTransition(0,0);

    }
    public void startWhistle(View view){
        nextIntent = new Intent(this, HomeActivity.class);
        startActivity(nextIntent);
        overridePendingTransition(0,0);
    }

    public void moreApps(View view){
        // An ACTION_VIEW intent that no installed app can handle throws; the catch turns that into
        // a toast instead of a crash.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
            startActivity(i);
        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(this, "No App found to handle URI", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bilkul_main);

        // The test-device list is set on MobileAds before any banner request in this activity is
        // built.
        RequestConfiguration.a builder = new RequestConfiguration.a();
        List<String> testDeviceIds = Arrays.asList("ABCDEF012345");
        builder.setTestDeviceIds(testDeviceIds);
        MobileAds.setRequestConfiguration(builder.a());


        adContainer = findViewById(R.id.ad_view_container);
        // Posting defers loadBannerAd until the container has been through layout, so createAdSize
        // can read a real width instead of 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });


    }
    /**
     * Converts the container width from pixels to density-independent units for AdSize.a. For
     * example, a 1080 px container at density 2.625 gives (int)(1080 / 2.625) = 411; the cast
     * drops any fraction.
     */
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

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.a(this, adWidth);
    }
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        // Clearing the container first keeps just one AdView in it if loadBannerAd runs again.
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
        // adView stays null until the posted loadBannerAd has run, so lifecycle calls that arrive
        // before then skip the banner.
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
        // Runs on every resume, including each return from a child screen, and builds a new dialog
        // each time.
        showFeedbackDialog();

    }
    private void showAdThenStart(){

        // AdManager.interstitialAd is shared static state. When it is null, the else branch starts
        // the screen directly and asks AdManager to load another ad.
        if (AdManager.interstitialAd != null) {
            AdManager.interstitialAd.e(BilkulMainActivity.this);
            // The callback decides when nextIntent starts: after dismissal, which also requests a
            // fresh ad, or right away when the ad fails to show.
            AdManager.interstitialAd.c(new FullScreenContentCallback(){
                @Override
                public void b() {
                    super.b();

                    startActivity(nextIntent);
                    overridePendingTransition(0, 0);

                    AdManager.loadAd(BilkulMainActivity.this);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // On a show failure, no new ad is requested from this callback.
                    startActivity(nextIntent);
                    overridePendingTransition(0, 0);

                }

            });

        }
        else {
            startActivity(nextIntent);
            overridePendingTransition(0, 0);
            AdManager.loadAd(BilkulMainActivity.this);
        }

    }

    public void showFeedbackDialog(){
        e.a.a.g_2.c_2 dialog = new e.a.a.g_2.c_2(this);
            dialog.D(4.0F);
            dialog.C(11);
            // The listener only shows a thank-you toast; the feedback string it receives is not
            // kept.
            dialog.B(new e.a.a.g_2.c_2.a() {
                @Override
                public void a(String feedback) {
                    Toast.makeText(BilkulMainActivity.this, "Thank you for your valuable feedback!", Toast.LENGTH_SHORT).show();

                }
            });
            dialog.z().show();
    }

}
