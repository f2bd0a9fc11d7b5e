/*
 * Checks StartActivity's button one and its update dialog against configs from Fixtures.config.
 * launch() sets INTENT_SPLASH to say whether the screen was reached from the splash. Button one
 * takes its name, icon and link from the config, and start and share both lead to TwoActivity. The
 * update dialog appears only on a launch from the splash.
 */
package com.lanvotra.apkpure_guide.activity;

import static com.lanvotra.apkpure_guide.activity.Fixtures.click;
import static com.lanvotra.apkpure_guide.activity.Fixtures.config;
import static com.lanvotra.apkpure_guide.activity.Fixtures.nextStarted;
import static com.lanvotra.apkpure_guide.activity.Fixtures.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotra.apkpure_guide.Config;
import com.lanvotra.apkpure_guide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.setUp();
    }

    private static StartActivity launch(boolean fromSplash) {
        Intent intent = new Intent().putExtra(SplashActivity.INTENT_SPLASH, fromSplash);
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    @Test
    public void buttonOneIsNamedIconedAndLinked() {
        // The icon is a drawable resource id written as a string, so the image view must hold
        // exactly that resource.
        Config.jsonData = config("icon", String.valueOf(R.drawable.ic_lock));
        StartActivity start = launch(false);

        assertEquals("Play Now", ((TextView) start.findViewById(R.id.text_btn_play)).getText().toString());
        ImageView icon = start.findViewById(R.id.image_btn_play);
        assertEquals(R.drawable.ic_lock, shadowOf(icon.getDrawable()).getCreatedFromResId());
        click(start, R.id.btn_play);
        Intent open = nextStarted(start);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://guide-data.example/play", open.getDataString());
    }

    @Test
    public void buttonOneOffIsHidden() {
        Config.jsonData = config("button1", false);
        // Switching button1 off must hide the button itself, not only its label or icon.
        assertEquals(View.GONE, launch(false).findViewById(R.id.btn_play).getVisibility());
    }

    @Test
    public void startAndShareLeadToTwo() {
        Config.jsonData = config();
        for (int button : new int[]{R.id.btn_start, R.id.btn_share}) {
            StartActivity start = launch(false);
            click(start, button);
            assertTrue(started(start, TwoActivity.class));
        }
    }

    @Test
    public void theUpdateDialogShowsOnlyFromTheSplash() {
        // The first launch is not from the splash and must create no dialog; the second is from
        // the splash.
        Config.jsonData = config("update", true);
        launch(false);
        assertNull(ShadowDialog.getLatestDialog());

        StartActivity start = launch(true);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("New version", ((TextView) update.findViewById(R.id.title)).getText().toString());
        // Without closable, the dialog cannot be cancelled and its close button is gone. Pressing
        // update opens the update link while the dialog stays on screen.
        assertFalse(shadowOf(update).isCancelable());
        assertEquals(View.GONE, update.findViewById(R.id.btn_close).getVisibility());
        update.findViewById(R.id.btn_update).performClick();
        assertEquals("https://guide-data.example/update", nextStarted(start).getDataString());
        assertTrue(update.isShowing());

        // With closable set, the dialog becomes cancelable and its close button dismisses it.
        Config.jsonData = config("update", true, "closable", true);
        launch(true);
        update = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(update).isCancelable());
        update.findViewById(R.id.btn_close).performClick();
        assertFalse(update.isShowing());
    }
}
