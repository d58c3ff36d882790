/*
 * Plays a clicker sound when the user taps the layout, and shows a pressed button image until
 * playback ends. The pressed flag gates the tap handler, so taps made while the sound is playing
 * don't restart it. The completion listener flips the flag back and restores the unpressed image.
 * A banner ad is loaded after layout, as in the other screens, and onDestroy releases the current
 * player.
 */
package com.dranenex.dogwhistle;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;

public class DogClickerActivity extends AppCompatActivity {
    MediaPlayer player;
    /**
     * True from the start of a playback until its completion callback; taps during that time skip
     * the restart.
     */
    boolean pressed = false;
    ImageView clickerButton;
    RelativeLayout clickerLayout;
    private AdView adView;
    private FrameLayout adContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dog_clicker);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // The first tap releases this player and replaces it with one it creates itself.
            player = MediaPlayer.create(this,R.raw.dogcliker);
            player.setVolume(1f, 1f);
            clickerButton =findViewById(R.id.Clickerbtn);
            clickerLayout =findViewById(R.id.relclicker);
            RequestConfiguration.a builder = new RequestConfiguration.a();
            List<String> testDeviceIds = Arrays.asList("ABCDEF012345");
            builder.setTestDeviceIds(testDeviceIds);
            MobileAds.setRequestConfiguration(builder.a());


        adContainer = findViewById(R.id.ad_view_container);
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });

            clickerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each new playback releases the previous player and creates a fresh one, so
                    // player always refers to the instance that was just started.
                    if(!pressed) {
                        player.release();
                        player = MediaPlayer.create(DogClickerActivity.this,R.raw.dogcliker);
                        player.setVolume(1f, 1f);
                        player.start();
                        // Toggling works as setting true here only because this branch runs when
                        // pressed is false.
                        pressed=!pressed;
                        clickerButton.setBackground(DogClickerActivity.this.getResources().getDrawable(R.drawable.pressedclick));
                    }
                    // Registered on every tap, so it is attached to the newest player created
                    // above.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            clickerButton.setBackground(DogClickerActivity.this.getResources().getDrawable(R.drawable.unpressedclick));
                            // Completion toggles pressed back to false, which re-arms the tap
                            // handler for the next click.
                            pressed=!pressed;
                            player.pause();

                        }
                    });
                }
            });
        }
        @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up finishes this screen and returns to the one that launched it.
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

        // Example: a 1440 px container at density 3.5 gives 411 dp after truncation; a container
        // width of 0 falls back to the screen width.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.a(this, adWidth);
    }
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = createAdSize();

        adView.setAdSize(adSize);

        AdRequest adRequest =
                new AdRequest.Builder()
                        .c();

        adView.loadAd(adRequest);
    }
    @Override
    public void onPause() {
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
        // The current player is released after the banner call and before super.onDestroy.
        player.release();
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
