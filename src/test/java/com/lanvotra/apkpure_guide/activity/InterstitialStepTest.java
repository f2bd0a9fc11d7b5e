/*
 * Exercises the ad step that runs when a screen's next button is pressed, and the banner slot,
 * using TwoActivity. StandInAd.fill chooses which network reports a loaded ad, and Fixtures.config
 * picks the primary and mix interstitial networks. next() builds TwoActivity and clicks next.
 * Depending on what is loaded, the next screen starts either at once with no dialog, or after a
 * loading dialog that is dismissed first.
 */
package com.lanvotra.apkpure_guide.activity;

import static com.lanvotra.apkpure_guide.activity.Fixtures.click;
import static com.lanvotra.apkpure_guide.activity.Fixtures.config;
import static com.lanvotra.apkpure_guide.activity.Fixtures.started;
import static com.lanvotra.apkpure_guide.activity.Fixtures.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvotra.apkpure_guide.Config;
import com.lanvotra.apkpure_guide.R;
import com.lanvotra.apkpure_guide.ads.StandInAd;
import com.lanvotra.apkpure_guide.ads.UnityAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The interstitial step and the banner slot, on TwoActivity as every screen has them. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialStepTest {
    /**
     * Holds the activity built by the last next() call, so the wait helper and the assertions can
     * read its started intents and its ad objects.
     */
    private TwoActivity two;

    @Before
    public void setUp() throws Exception {
        Fixtures.setUp();
    }

    private void next() {
        two = Robolectric.buildActivity(TwoActivity.class).setup().get();
        click(two, R.id.btn_next);
    }

    private void waitForTheNextScreen() throws InterruptedException {
        // The loading dialog must already exist when this is called. The helper then polls until a
        // start intent appears and checks that the dialog was closed by then.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        waitUntil(() -> shadowOf(two).peekNextStartedActivity() != null);
        assertFalse(loading.isShowing());
    }

    @Test
    public void modeZeroOrNoConfigGoesStraightOn() {
        // Runs once with the default config and once with Config.jsonData null. Both must start
        // ThreeActivity at once without creating any dialog.
        for (boolean withConfig : new boolean[]{true, false}) {
            Config.jsonData = withConfig ? config() : null;
            next();
            assertTrue(started(two, ThreeActivity.class));
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void aLoadedPrimaryAdGoesOnAndIsShown() {
        StandInAd.fill("admob");
        Config.jsonData = config("interstitial", "admob", "mix", "facebook");
        next();
        assertTrue(started(two, ThreeActivity.class));
        // Showing the primary ad consumes it, so it no longer reports itself loaded.
        assertFalse(two.admobAd.is_interstitial_ad_loaded());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void afterTheWaitTheMixNetworksAdIsShown() throws Exception {
        StandInAd.fill("facebook");
        Config.jsonData = config("interstitial", "admob", "mix", "facebook");
        next();
        waitForTheNextScreen();
        assertTrue(started(two, ThreeActivity.class));
        assertFalse(two.facebookAd.is_interstitial_ad_loaded());
    }

    @Test
    public void whenNothingLoadsItGoesOnAfterTheWait() throws Exception {
        Config.jsonData = config("interstitial", "admob", "mix", "facebook");
        next();
        // With nothing filled, the click shows the loading dialog and starts nothing yet; the next
        // screen only follows after the wait.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(two).peekNextStartedActivity());
        waitForTheNextScreen();
        assertTrue(started(two, ThreeActivity.class));
    }

    /** An ad loads during the wait, but on a network that neither mode names. */
    private static void loadAnotherNetwork(UnityAd unity) {
        // The fill must be set before createInterstitial runs so that this load succeeds. It is
        // cleared right after, so later loads on any network find nothing.
        StandInAd.fill("unity");
        unity.createInterstitial();
        StandInAd.fill(null);
    }

    @Test
    public void whenTheRetryFindsNoPrimaryOrMixAdItStillGoesOn() throws Exception {
        // For each mix network, the only loaded ad is a unity one. Every screen must still move
        // on: Two to Three, Three to the language screen, and Details finishing after back.
        for (String mix : new String[]{"facebook", "startapp"}) {
            Config.jsonData = config("interstitial", "admob", "mix", mix);
            next();
            loadAnotherNetwork(two.unityAd);
            waitForTheNextScreen();
            assertTrue(mix, started(two, ThreeActivity.class));

            ThreeActivity three = Robolectric.buildActivity(ThreeActivity.class).setup().get();
            click(three, R.id.btn_select_language);
            loadAnotherNetwork(three.unityAd);
            waitUntil(() -> shadowOf(three).peekNextStartedActivity() != null);
            assertTrue(mix, started(three, SelectLanguageActivity.class));

            DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
            click(details, R.id.btn_back);
            loadAnotherNetwork(details.unityAd);
            waitUntil(details::isFinishing);
        }
    }

    @Test
    public void theBannerSlotIsFilledByTheNetworkItNames() {
        // Each row gives the network, the value for "native", and the expected text of the first
        // view in the slot. admob without native yields a banner; facebook with native yields a
        // native ad.
        Object[][] cases = {{"admob", false, "admob banner ad"}, {"facebook", true, "facebook native ad"}};
        for (Object[] banner : cases) {
            StandInAd.fill((String) banner[0]);
            Config.jsonData = config("banner", banner[0], "native", banner[1]);
            FrameLayout slot = Robolectric.buildActivity(TwoActivity.class).setup().get().findViewById(R.id.layoutAd);
            assertEquals(banner[2], ((TextView) slot.getChildAt(0)).getText().toString());
        }
        // With no network filled, the slot must stay empty.
        StandInAd.fill(null);
        FrameLayout slot = Robolectric.buildActivity(TwoActivity.class).setup().get().findViewById(R.id.layoutAd);
        assertEquals(0, slot.getChildCount());
    }
}
