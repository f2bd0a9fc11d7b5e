/*
 * Drives SplashActivity against StubServer, which serves or fails the config at Fixtures.CONFIG. A
 * launch fetches the config and parses it into Config.jsonData. Once the notice is dismissed or
 * skipped, it starts the next screen and finishes; failures show the no-wifi layout with a
 * try-again button. waitUntil is needed because the fetch does not finish inside the launch.
 */
package com.lanvotra.apkpure_guide.activity;

import static com.lanvotra.apkpure_guide.activity.Fixtures.click;
import static com.lanvotra.apkpure_guide.activity.Fixtures.nextStarted;
import static com.lanvotra.apkpure_guide.activity.Fixtures.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.lanvotra.apkpure_guide.Config;
import com.lanvotra.apkpure_guide.R;
import com.lanvotra.apkpure_guide.host.StubServer;
import com.lanvotra.apkpure_guide.model.JsonData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.setUp();
    }

    /**
     * Sets prefImportant in the PrefDialog preferences, so the splash goes on without waiting for
     * the notice dialog.
     */
    private static void skipNotice() {
        RuntimeEnvironment.getApplication().getSharedPreferences("PrefDialog", Context.MODE_PRIVATE)
                .edit().putBoolean("prefImportant", true).commit();
    }

    /**
     * Starts from Fixtures.servedConfig and puts one key either in the "config" object itself
     * (block null) or in its named sub-object, then serves the result. For example, ("app",
     * "mode_off_version", "all") changes only config.app.mode_off_version.
     */
    private static void serveConfig(String block, String key, Object value) throws Exception {
        JSONObject json = Fixtures.servedConfig();
        JSONObject config = json.getJSONObject("config");
        (block == null ? config : config.getJSONObject(block)).put(key, value);
        StubServer.serve(Fixtures.CONFIG, json.toString());
    }

    @Test
    public void fetchesTheConfigAndMovesOnToStart() throws Exception {
        skipNotice();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(splash::isFinishing);

        JsonData data = Config.jsonData;
        assertEquals("admob", data.getModeAdsBanner());
        assertEquals("facebook", data.getModeAdsInterstitialMix());
        assertEquals("admob", data.getModeAdsRewardedVideo());
        assertEquals("0", data.getModeOffVersion());
        assertEquals("New version available", data.getUpdateTitle());
        assertTrue(data.isEnableUpdateClosed());
        assertEquals("Play Now", data.getButton1Name());
        assertEquals("https://guide-data.example/live.html", data.getButton3Url());
        // All three offer switches are off in the served config, which is why the next screen is
        // StartActivity rather than AppsActivity.
        assertFalse(data.isCpaBuildOfferState() || data.isOgAdsOfferState() || data.isLocalOfferState());

        Intent next = nextStarted(splash);
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // INTENT_SPLASH marks the start as coming from the splash; StartActivity shows its update
        // dialog only when this extra is true.
        assertTrue(next.getBooleanExtra(SplashActivity.INTENT_SPLASH, false));
    }

    @Test
    public void aConfigMissingAKeyIsNotPublished() throws Exception {
        skipNotice();
        JSONObject json = Fixtures.servedConfig();
        // Removing button3 from the buttons block makes the parse fail, so nothing is published
        // and no screen starts. The wait ends once the activity has logged under its tag.
        json.getJSONObject("config").getJSONObject("buttons").remove("button3");
        StubServer.serve(Fixtures.CONFIG, json.toString());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> !ShadowLog.getLogsForTag("SplashActivity").isEmpty());

        assertNull(Config.jsonData);
        assertNull(nextStarted(splash));
    }

    @Test
    public void aFailedFetchShowsTryAgainWhichFetchesAgain() throws Exception {
        skipNotice();
        // The first fetch fails, which shows the no-wifi layout with try-again enabled. Serving
        // again before the click lets the retry reach StartActivity.
        StubServer.fail(Fixtures.CONFIG);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> splash.findViewById(R.id.layout_no_wifi).getVisibility() == View.VISIBLE);
        assertTrue(splash.findViewById(R.id.btn_try_again).isEnabled());

        StubServer.serve(Fixtures.CONFIG, null);
        click(splash, R.id.btn_try_again);
        waitUntil(splash::isFinishing);
        assertEquals(StartActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void offlineShowsTryAgainWhichFetchesOnceOnline() throws Exception {
        skipNotice();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the original network can be restored after the offline part.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);

        // With no active network, the no-wifi layout shows right after launch. Pressing try again
        // while still offline keeps it shown.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_no_wifi).getVisibility());
        assertTrue(splash.findViewById(R.id.btn_try_again).isEnabled());
        click(splash, R.id.btn_try_again);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_no_wifi).getVisibility());

        shadowOf(manager).setActiveNetworkInfo(online);
        click(splash, R.id.btn_try_again);
        waitUntil(splash::isFinishing);
        assertEquals(View.GONE, splash.findViewById(R.id.layout_no_wifi).getVisibility());
        assertEquals(StartActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void theVersionSwitchBlocksAllOrThisVersion() throws Exception {
        skipNotice();
        // Both values must block. Unlike a failed fetch, the config does get published, but try
        // again ends disabled and no screen starts.
        for (String off : new String[]{"all", "1"}) {
            Config.jsonData = null;
            serveConfig("app", "mode_off_version", off);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitUntil(() -> Config.jsonData != null);

            assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_no_wifi).getVisibility());
            assertFalse(splash.findViewById(R.id.btn_try_again).isEnabled());
            assertNull(nextStarted(splash));
        }
    }

    @Test
    public void theNoticeShowsUntilOkIsPressedWithTheBoxTicked() throws Exception {
        // Without the skip flag, the notice holds back the start until OK is pressed. Only the
        // ticked pass must stop the notice appearing on the launch after the loop.
        for (boolean tick : new boolean[]{false, true}) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog notice = ShadowDialog.getLatestDialog();
            assertEquals("Important", ((TextView) notice.findViewById(R.id.title)).getText().toString());
            assertNull(nextStarted(splash));

            if (tick) {
                notice.findViewById(R.id.checkbox_show_again).performClick();
            }
            notice.findViewById(R.id.btn_ok).performClick();
            assertEquals(StartActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        }

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(splash::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(StartActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void anEnabledOfferOpensTheAppsScreen() throws Exception {
        skipNotice();
        // Switching local_offer_state on sends the splash to AppsActivity instead of
        // StartActivity.
        serveConfig("local_offer", "local_offer_state", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(splash::isFinishing);

        assertEquals(AppsActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
