/*
 * Robolectric checks of the whistle screen, HomeActivity. Its two tabs each hold a fragment with
 * its own ToneGenerator, read through the private field tone. Free Play takes frequency and volume
 * from fields and sliders and plays until toggled off; Dog Training plays for the duration
 * slider's time, then stops itself. Values are saved to the default shared preferences when
 * playback starts, and a newly built screen shows them again. Each test starts with the shared
 * interstitial cleared and pauses the screen at the end.
 */
package com.dranenex.dogwhistle;

import static com.dranenex.dogwhistle.StartScreenTest.idle;
import static com.dranenex.dogwhistle.StartScreenTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.dranenex.dogwhistle.ads.AdManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WhistleScreenTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void openWhistle() {
        AdManager.interstitialAd = null;
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void leave() {
        // Pausing stops any tone, so no feeder thread outlives the test.
        controller.pause();
    }

    /**
     * Tabs are addressed by their index in the fragment manager's list: 0 is Free Play, 1 is Dog
     * Training.
     */
    private Fragment tab(int position) {
        return activity.getSupportFragmentManager().getFragments().get(position);
    }

    private <T extends View> T view(int position, int id) {
        return tab(position).getView().findViewById(id);
    }

    /** The text that a newly opened whistle screen shows in a tab's field. */
    private static String restored(int position, int id) {
        // A second screen built in the same test reads the same shared preferences, so its field
        // shows what the first screen saved.
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EditText field = next.getSupportFragmentManager().getFragments().get(position).getView().findViewById(id);
        return field.getText().toString();
    }

    private ToneGenerator tone(int position) throws Exception {
        // Each tab's fragment has its own generator in the private field tone.
        Field tone = tab(position).getClass().getDeclaredField("tone");
        tone.setAccessible(true);
        return (ToneGenerator) tone.get(tab(position));
    }

    /**
     * Defaults to -1, so a key that was never saved can be told apart from a saved 0.
     */
    private int saved(String key) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt(key, -1);
    }

    @Test
    public void twoTabsWithIconsAndTheWarningOnlyOnTheFirstRun() {
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Free Play", tabs.getTabAt(0).getText());
        assertEquals("Dog Training", tabs.getTabAt(1).getText());
        assertNotNull(tabs.getTabAt(0).getIcon());
        assertNotNull(tabs.getTabAt(1).getIcon());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A second screen built in the same run must not show the warning again, so the count
        // stays at one.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theMenuOpensHowToUseAndBackAndUpLeaveThroughTheAd() {
        shadowOf(activity).clickMenuItem(R.id.howtouse);
        assertEquals(HowToUse.class.getName(), started(activity));

        // With no ad loaded, Up finishes the screen at once. The idle below lets a pending load
        // finish, so the next screen has an ad ready.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue("no ad loaded: it leaves at once", activity.isFinishing());
        idle();

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With an ad ready, Back shows it, and the screen finishes only when the posted dismissal
        // runs during the next idle.
        again.onBackPressed();
        assertFalse("it waits for the ad", again.isFinishing());
        idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void freePlayPlaysTheChosenToneUntilToggledOffAndKeepsIt() throws Exception {
        EditText hz = view(0, R.id.text_hz);
        EditText volume = view(0, R.id.text_vol);
        ToggleButton toggle = view(0, R.id.toggle_play);
        ToneGenerator tone = tone(0);

        // Moving focus away from a field commits its text. 30000 is expected to be held at 22000
        // Hz, with the slider's progress 200 below at 21800.
        hz.requestFocus();
        hz.setText("30000");
        volume.requestFocus();
        assertEquals(22000, tone.getFrequency());
        assertEquals(21800, ((SeekBar) view(0, R.id.slider_freq)).getProgress());
        hz.requestFocus();
        // On focus loss, an empty field keeps the current frequency instead of reading as zero.
        hz.setText("");
        volume.requestFocus();
        assertEquals("an empty field keeps it", 22000, tone.getFrequency());

        // Enter commits 150, which is expected to be held at 100 and written back into the field.
        volume.setText("150");
        volume.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(100, tone.getVolume());
        assertEquals("100", volume.getText().toString());

        // Starting playback is expected to save the current values under freefreq and freevol.
        toggle.performClick();
        assertTrue(tone.isPlaying());
        assertEquals(22000, saved("freefreq"));
        assertEquals(100, saved("freevol"));
        toggle.performClick();
        assertFalse(tone.isPlaying());

        // Playback is turned on again so that pausing is seen to stop it and uncheck the toggle.
        toggle.performClick();
        controller.pause();
        assertFalse("leaving stops it", tone.isPlaying());
        assertFalse(toggle.isChecked());

        assertEquals("22000", restored(0, R.id.text_hz));
    }

    @Test
    public void trainingPlaysForTheChosenDurationThenStops() throws Exception {
        SeekBar duration = view(1, R.id.slider_vol);
        EditText durationText = view(1, R.id.text_vol);
        ToggleButton toggle = view(1, R.id.toggle_play);
        ToneGenerator tone = tone(1);
        // The duration text is the slider's progress in tenths of a second: 3 shows 0.3s and 10
        // shows 1.0s.
        assertEquals("0.1s", durationText.getText().toString());

        duration.setProgress(3);
        assertEquals("0.3s", durationText.getText().toString());
        toggle.performClick();
        assertTrue(tone.isPlaying());
        // dogvol holds the duration progress; dogfreq holds the training tab's frequency, left
        // untouched at 1000.
        assertEquals(3, saved("dogvol"));
        assertEquals(1000, saved("dogfreq"));
        // A worked timeline: the first run is due to end at 300 ms. At 200 ms the toggle goes off
        // and on, starting a 300 ms run due at 500 ms. At 499 ms the tone still plays, so the
        // first timer was cancelled, and one more millisecond stops it and unchecks the toggle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        toggle.performClick();
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertTrue("the first run's timer does not cut the second short", tone.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(tone.isPlaying());
        assertFalse(toggle.isChecked());

        // Progress 10 is saved when playback starts, and the one-second idle lets that run end
        // before a new screen reads 1.0s back.
        duration.setProgress(10);
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1.0s", restored(1, R.id.text_vol));
    }
}
