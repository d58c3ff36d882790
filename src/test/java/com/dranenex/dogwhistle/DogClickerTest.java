/*
 * Robolectric checks of how the dog-clicker screen handles taps. Each tap on the clicker area puts
 * a fresh MediaPlayer for the click sound in activity.player, and a tap during playback starts
 * nothing. The button's background switches between the pressed and unpressed drawables as
 * playback starts and completes. setUp first registers the sound's media info with the shadow
 * player, and TipsAndBannersTest reuses the same helper before it opens this screen.
 */
package com.dranenex.dogwhistle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;

import android.media.MediaPlayer;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DogClickerTest {
    @Before
    public void setUp() {
        describeTheClickSound();
    }

    /**
     * Registers the raw click sound as lasting 100 ms with no preparation delay. The key must
     * equal the resource URI the player is given, or the shadow has no info for that source.
     */
    static void describeTheClickSound() {
        // The phone's part: Robolectric's player needs to know the sound's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                        + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.dogcliker),
                new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * Reads the drawable resource id the background was created from, so pressedclick and
     * unpressedclick can be told apart without comparing pixels.
     */
    private static int image(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void aTapClicksOnceUntilTheSoundEnds() {
        ActivityController<DogClickerActivity> controller = Robolectric.buildActivity(DogClickerActivity.class).setup();
        DogClickerActivity activity = controller.get();
        // The player created during setup, kept so the test can later confirm that the first tap
        // released it.
        MediaPlayer first = activity.player;
        View clicker = activity.findViewById(R.id.relclicker);
        View button = activity.findViewById(R.id.Clickerbtn);

        clicker.performClick();
        MediaPlayer playing = activity.player;
        assertTrue(playing.isPlaying());
        // END is the shadow's state after release(), so the setup player was released, not merely
        // stopped.
        assertEquals("a new player releases the one it replaces", END, shadowOf(first).getState());
        assertEquals(R.drawable.pressedclick, image(button));

        clicker.performClick();
        assertSame("a tap while it plays starts nothing new", playing, activity.player);

        // Fires the completion listener directly instead of running the clock through the sound's
        // 100 ms. That returns the button to unpressed and lets the next tap play again.
        shadowOf(playing).invokeCompletionListener();
        assertEquals(R.drawable.unpressedclick, image(button));
        clicker.performClick();
        assertNotSame(playing, activity.player);
        assertTrue(activity.player.isPlaying());
        assertEquals(END, shadowOf(playing).getState());

        // Up is expected to finish the screen, and destroying it must release the last player,
        // which the END check below confirms.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertEquals(END, shadowOf(activity.player).getState());
    }
}
