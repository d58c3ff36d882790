/*
 * Hosts two tabs, Free Play and Dog Training, in a ViewPager linked to a TabLayout, together with
 * a banner ad and a one-time warning dialog. onCreate shows the warning if a shared-preference
 * flag marks this as the first run, then posts loadBannerAd and wires up the pager, tabs and icons
 * in that order. Both the back key and the up arrow go through exitWithAd. exitWithAd finishes the
 * activity only after the shared interstitial in AdManager is dismissed or fails to show, or at
 * once if none is loaded. The options menu adds a how-to-use entry.
 */
package com.dranenex.dogwhistle;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.material.tabs.TabLayout;
import com.dranenex.dogwhistle.ads.AdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AdView adView;
    private FrameLayout adContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The dialog is non-cancelable, but showing it does not stop the rest of onCreate from
        // running.
        showFirstRunDialog();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RequestConfiguration.a builder = new RequestConfiguration.a();
        List<String> testDeviceIds = Arrays.asList("ABCDEF012345");
        builder.setTestDeviceIds(testDeviceIds);
        MobileAds.setRequestConfiguration(builder.a());


        adContainer = findViewById(R.id.ad_view_container);
        // Posted so that loadBannerAd runs after layout, once the container has a width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });


        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout =
                findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, because the tabs it indexes exist only after TabLayout
        // has read the adapter's two pages.
        setupTabIcons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onBackPressed() {
        // Back is routed through the interstitial, so leaving this screen can show an ad first.
        exitWithAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemid = item.getItemId();

        switch (itemid){
            case android.R.id.home:
                exitWithAd();
                return true;
            case R.id.howtouse:
                // This case breaks out of the switch, so it also reaches
                // super.onOptionsItemSelected, whose result is returned.
                startActivity(new Intent(HomeActivity.this, HowToUse.class));
                overridePendingTransition(0,0);
                break;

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

        // Example: a 1080 px container at density 2.625 gives 411 dp.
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
        // adView is null until the posted loadBannerAd runs, hence the checks in each lifecycle
        // method.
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



    /**
     * Keeps fragments and titles in two parallel lists indexed by position. addFragment appends to
     * both, so each title matches the fragment at the same index, and getCount is the number of
     * fragments added.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

    private void setupTabIcons(){
        // getTabAt returns null for a missing index, so this relies on setupViewPager having added
        // both pages first.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_play_circle_filled_black_24dp);
        tabLayout.getTabAt(1).setIcon(R.drawable.paw);
    }

    /**
     * The order of the addFragment calls fixes the tab order: index 0 is Free Play and index 1 is
     * Dog Training, matching the icons set in setupTabIcons.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabPagerAdapter.addFragment(new FreePlayFragment(), "Free Play");
        tabPagerAdapter.addFragment(new TrainingFragment(), "Dog Training");

        viewPager.setAdapter(tabPagerAdapter);
    }

    public void showFirstRunDialog() {
        // A missing key defaults to true, so a fresh install shows the dialog. The flag is written
        // false right after the dialog is shown, so it appears once until the app's data is
        // cleared.
        boolean isFirstRun = getSharedPreferences("PREFERENCE", MODE_PRIVATE)
                .getBoolean("isFirstRun", true);
        if (isFirstRun) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Important:")
                    .setMessage("Thanks for using Dog Whistle! The app generates tones up-to 22000Hz frequency, playing for long durations can also damage hearing. Dogs have much better hearing than humans, they can hear tones up-to 22000Hz. Please do not free play the whistle directly near animal's ear for a long time, you can hurt them. Use with proper care to ensure your pet is not in danger!")
                    .setPositiveButton("I Understand!", null)
                    .setCancelable(false)
                    .setIcon(R.mipmap.ic_launcher_round)
                    .show();

            getSharedPreferences("PREFERENCE", MODE_PRIVATE)
                    .edit()
                    .putBoolean("isFirstRun", false)
                    .apply();
        }
    }
    private void exitWithAd(){
        // Unlike the menu screen's showAdThenStart, both callbacks here clear
        // AdManager.interstitialAd, so the same ad object is not shown twice.
        if (AdManager.interstitialAd != null) {
            AdManager.interstitialAd.e(HomeActivity.this);
            AdManager.interstitialAd.c(new FullScreenContentCallback(){
                @Override
                public void b() {
                    AdManager.interstitialAd = null;
                    Log.d("TAG", "The ad was dismissed.");
                    AdManager.loadAd(HomeActivity.this);
                    // On the ad path, finish runs only inside the callbacks, so the activity stays
                    // open while the ad is on screen.
                    finish();
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    AdManager.interstitialAd = null;
                    Log.d("TAG", "The ad failed to show.");
                    finish();
                    overridePendingTransition(0, 0);

                }

            });

        }
        else {
            // With no ad loaded, the activity finishes at once and AdManager is asked to load an
            // ad for the next exit.
            finish();
            overridePendingTransition(0, 0);
            AdManager.loadAd(HomeActivity.this);
        }
    }
}
