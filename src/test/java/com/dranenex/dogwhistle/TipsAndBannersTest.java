/*
 * Robolectric checks of the training-tips menu, the seven tip screens, and the banner on each
 * screen. The tips menu's cards card_view1 to card_view7 must open TIP_SCREENS in list order. With
 * an interstitial already loaded, Come's card is expected to wait for the ad before starting its
 * screen. Each tip screen must show an Up arrow that finishes it, and BaseAdActivity screens must
 * request an interstitial when opened. The banner test expects each screen's ad container to hold
 * one AdView as wide as the container.
 */
package com.dranenex.dogwhistle;

import static com.dranenex.dogwhistle.StartScreenTest.idle;
import static com.dranenex.dogwhistle.StartScreenTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dranenex.dogwhistle.ads.AdManager;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TipsAndBannersTest {
    /**
     * Entry i pairs with card_view(i+1) in the loop below, so reordering either list breaks the
     * first test.
     */
    private static final List<Class<? extends Activity>> TIP_SCREENS = Arrays.asList(SitActivity.class,
            StayActivity.class, TakeItActivity.class, LeaveItActivity.class, RunActivity.class,
            JumpActivity.class, ComeActivity.class);

    @Before
    public void noInterstitialYet() {
        // Clears the shared static ad so each test starts with none loaded.
        AdManager.interstitialAd = null;
    }

    @Test
    public void theSevenCardsOpenTheirScreensSitAndComeThroughTheInterstitial() {
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        int[] cards = {R.id.card_view1, R.id.card_view2, R.id.card_view3, R.id.card_view4,
                R.id.card_view5, R.id.card_view6, R.id.card_view7};
        // Without a loaded ad, every card, including the ad-gated ones, starts its screen at once.
        for (int i = 0; i < cards.length; i++) {
            tips.findViewById(cards[i]).performClick();
            assertEquals(TIP_SCREENS.get(i).getName(), started(tips));
        }
        // Loads complete only on a looper turn, so the field stays null until this idle runs.
        idle();
        assertNotNull("opening Sit asked for an interstitial", AdManager.interstitialAd);

        // With an ad ready, Come's card shows it first. ComeActivity starts only when the ad's
        // dismissal runs during the next idle.
        tips.findViewById(R.id.card_view7).performClick();
        assertNull("Come waits for the ad", started(tips));
        idle();
        assertEquals(ComeActivity.class.getName(), started(tips));

        shadowOf(tips).clickMenuItem(android.R.id.home);
        assertTrue(tips.isFinishing());
    }

    @Test
    public void eachTipScreenAndHowToUseFinishOnUpAndTheNewOnesAskForAnInterstitial() {
        for (Class<? extends Activity> screen : TIP_SCREENS) {
            // Reset for each screen, so each BaseAdActivity must make its own load request for the
            // check below to pass.
            AdManager.interstitialAd = null;
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            idle();
            // Only screens extending BaseAdActivity are held to requesting an interstitial; the
            // others are checked for Up alone.
            if (activity instanceof BaseAdActivity) {
                assertNotNull(screen.getSimpleName(), AdManager.interstitialAd);
            }
            // The DISPLAY_HOME_AS_UP bit is what shows the Up arrow. On a screen without a support
            // action bar, getSupportActionBar returns null and this line throws.
            int options = ((AppCompatActivity) activity).getSupportActionBar().getDisplayOptions();
            assertTrue("the up arrow shows", (options & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
        HowToUse howToUse = Robolectric.buildActivity(HowToUse.class).setup().get();
        shadowOf(howToUse).clickMenuItem(android.R.id.home);
        assertTrue(howToUse.isFinishing());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void everyBannerTakesItsContainersWidth() {
        // DogClickerActivity is among the screens, and its click sound needs registered media info
        // before the shadow player can open it.
        DogClickerTest.describeTheClickSound();
        for (Class<? extends Activity> screen : Arrays.asList(BilkulMainActivity.class, HomeActivity.class,
                DogClickerActivity.class, HowToUse.class, TipsActivity.class, JumpActivity.class,
                ComeActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            idle();
            FrameLayout container = activity.findViewById(R.id.ad_view_container);
            assertEquals(screen.getSimpleName(), 1, container.getChildCount());
            AdView banner = (AdView) container.getChildAt(0);
            // Rules out a meaningless 0 == 0 match if layout never gave the container a width.
            assertTrue(container.getWidth() > 0);
            assertEquals(screen.getSimpleName(), container.getWidth(), banner.getWidth());
        }
    }
}
