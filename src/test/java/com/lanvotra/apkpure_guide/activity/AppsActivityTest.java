/*
 * A Robolectric test that runs AppsActivity against the stub server that Fixtures.setUp starts,
 * with the default fixture config, so no banner is created. It waits for the list, checks the
 * second row, taps it, and then presses Continue, reading each started Intent in order from the
 * shadow activity.
 */
package com.lanvotra.apkpure_guide.activity;

import static com.lanvotra.apkpure_guide.activity.Fixtures.click;
import static com.lanvotra.apkpure_guide.activity.Fixtures.config;
import static com.lanvotra.apkpure_guide.activity.Fixtures.nextStarted;
import static com.lanvotra.apkpure_guide.activity.Fixtures.row;
import static com.lanvotra.apkpure_guide.activity.Fixtures.tap;
import static com.lanvotra.apkpure_guide.activity.Fixtures.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.apkpure_guide.Config;
import com.lanvotra.apkpure_guide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppsActivityTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.setUp();
        Config.jsonData = config();
    }

    @Test
    public void listsTheOfferAppsOpensThemAndContinues() throws Exception {
        AppsActivity apps = Robolectric.buildActivity(AppsActivity.class).setup().get();
        RecyclerView list = apps.findViewById(R.id.recycler_apps);
        // The adapter is only set once the network response is parsed, so the test idles the main
        // looper until it appears.
        waitUntil(() -> list.getAdapter() != null);

        // The served apps file must hold three entries for this count.
        assertEquals(3, list.getAdapter().getItemCount());
        View second = row(list, 1);
        assertEquals("Music Player", ((TextView) second.findViewById(R.id.text_item_title)).getText().toString());
        // Every offer app is built with state free, so the lock is hidden.
        assertEquals(View.GONE, second.findViewById(R.id.image_lock).getVisibility());
        tap(second);
        // nextStarted takes started intents one at a time in order, so this is the tapped app's
        // link and the next one is StartActivity.
        Intent open = nextStarted(apps);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://guide-data.example/apps/music-player", open.getDataString());

        click(apps, R.id.btn_continue);
        Intent start = nextStarted(apps);
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra(SplashActivity.INTENT_SPLASH, false));
        // isFinishing shows that Continue called finish.
        assertTrue(apps.isFinishing());
    }
}
