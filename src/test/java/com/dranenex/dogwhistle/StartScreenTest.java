/*
 * Drives the start screen, BilkulMainActivity, through Robolectric. Buttons are found by their
 * visible text, and started() reads the next intent the screen launched to see where a tap went.
 * Each test starts with the shared interstitial cleared, so ad-gated buttons begin on the no-ad
 * path. idle() runs the main looper so the ad service's posted load and dismissal callbacks
 * arrive. The other screen tests reuse idle and started.
 */
package com.dranenex.dogwhistle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.dranenex.dogwhistle.ads.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private ActivityController<BilkulMainActivity> controller;
    private BilkulMainActivity activity;

    @Before
    public void startApp() {
        // The static ad can carry over between tests, so one test's loaded ad would change the
        // path another test takes.
        AdManager.interstitialAd = null;
        controller = Robolectric.buildActivity(BilkulMainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches text containing the word, ignoring case, and the first match is
     * clicked. get(0) throws if no view matches.
     */
    private static void click(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so every call reports a newer start,
     * and null means nothing started since the last call.
     */
    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void buttonsOpenTheirScreensAndBackMovesTheTaskToTheBackground() {
        click(activity, "Start Whistle");
        assertEquals(HomeActivity.class.getName(), started(activity));
        click(activity, "How to use");
        assertEquals(HowToUse.class.getName(), started(activity));
        click(activity, "Training Tips");
        assertEquals(TipsActivity.class.getName(), started(activity));

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void moreAppsOpensTheStorePageOrSaysNothingCanOpenIt() {
        click(activity, "More Apps");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"), store.getData());

        // With checkActivities on, the shadow refuses intents that no installed activity resolves.
        // The second tap therefore fails to open the store page, and the screen is expected to
        // show the toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(activity, "More Apps");
        assertEquals("No App found to handle URI", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dogClickerGoesThroughTheInterstitialOnceOneIsLoaded() {
        // No ad is loaded yet, so the first tap opens the clicker at once and requests a load,
        // which the following idle completes.
        click(activity, "Dog Clicker");
        assertEquals(DogClickerActivity.class.getName(), started(activity));
        idle();
        assertNotNull("a load is requested", AdManager.interstitialAd);

        // Now that an ad is loaded, the tap shows it first. The clicker starts only when the ad's
        // posted dismissal runs during the next idle.
        click(activity, "Dog Clicker");
        assertNull("the clicker waits for the ad", started(activity));
        idle();
        assertEquals(DogClickerActivity.class.getName(), started(activity));
    }

    @Test
    public void theFeedbackDialogComesOnTheEleventhResumeAndHandsOnTheFeedback() {
        // Setup has already resumed the screen once, so ten more pause/resume pairs make eleven
        // resumes in all. The test expects exactly one dialog to have actually appeared by then.
        for (int i = 1; i < 11; i++) {
            controller.pause().resume();
            idle();
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();

        // The content frame's first child is the rating dialog's vertical layout: rating bar,
        // feedback field, then submit button, in that order.
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ViewGroup form = (ViewGroup) content.getChildAt(0);
        ((RatingBar) form.getChildAt(0)).setRating(2);
        ((EditText) form.getChildAt(1)).setText("Louder, please");
        // The test relies on a rating of 2 being below the dialog's threshold, which hid the stars
        // and revealed the field and button. Submit hands the text to the screen's listener and
        // dismisses the dialog.
        form.getChildAt(2).performClick();
        idle();

        assertFalse(dialog.isShowing());
        assertEquals("Thank you for your valuable feedback!", ShadowToast.getTextOfLatestToast());
    }
}
