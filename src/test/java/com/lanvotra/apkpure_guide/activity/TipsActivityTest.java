/*
 * Checks the tips list built from the feed that Fixtures serves. The adapter appears only after
 * the feed loads, some tips carry a lock, and a locked tip opens an unlock dialog that a rewarded
 * video clears. Unlocked positions are kept as strings through Utils.saveArray and
 * Utils.loadArray, so an unlock survives later launches. launch() stores the activity and its
 * RecyclerView in fields that locked() and the tests read.
 */
package com.lanvotra.apkpure_guide.activity;

import static com.lanvotra.apkpure_guide.activity.Fixtures.config;
import static com.lanvotra.apkpure_guide.activity.Fixtures.nextStarted;
import static com.lanvotra.apkpure_guide.activity.Fixtures.row;
import static com.lanvotra.apkpure_guide.activity.Fixtures.tap;
import static com.lanvotra.apkpure_guide.activity.Fixtures.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.apkpure_guide.Config;
import com.lanvotra.apkpure_guide.R;
import com.lanvotra.apkpure_guide.ads.StandInAd;
import com.lanvotra.apkpure_guide.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest {
    private TipsActivity tips;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Fixtures.setUp();
    }

    private void launch() throws InterruptedException {
        tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        list = tips.findViewById(R.id.recycler_tips);
        // The adapter is set only once the feed has loaded, so rows cannot be read before this
        // wait.
        waitUntil(() -> list.getAdapter() != null);
    }

    /**
     * A row counts as locked when its lock image is visible; row() returns the view at that
     * adapter position.
     */
    private boolean locked(int position) {
        return row(list, position).findViewById(R.id.image_lock).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsTheFeedAndKeepsEarlierUnlocks() throws Exception {
        Config.jsonData = config("rewarded", "admob");
        // With saves "3" and "9", position 3 must show unlocked. Position 9 lies beyond the
        // four-item feed and must not break the list, and position 2 has no save and stays locked.
        Utils.saveArray(RuntimeEnvironment.getApplication(), "3");
        // saved when the feed was longer
        Utils.saveArray(RuntimeEnvironment.getApplication(), "9");
        launch();

        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, tips.findViewById(R.id.progress_loading).getVisibility());
        assertEquals("Getting started", ((TextView) row(list, 0).findViewById(R.id.text_item_title)).getText().toString());
        assertFalse(locked(0));
        assertTrue(locked(2));
        assertFalse(locked(3));
    }

    @Test
    public void rewardedModeZeroMakesEveryTipFree() throws Exception {
        // A rewarded mode of "0" must lift every lock without any saved unlock.
        Config.jsonData = config("rewarded", "0");
        launch();
        assertFalse(locked(2));
        assertFalse(locked(3));
    }

    @Test
    public void aFreeTipOpensItsArticle() throws Exception {
        Config.jsonData = config("rewarded", "admob");
        launch();
        tap(row(list, 1));

        Intent article = nextStarted(tips);
        assertEquals(DetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("Keeping apps up to date", article.getStringExtra("text_title"));
        // The article body travels as HTML markup in the text_write extra.
        assertEquals("<p>Open <i>My apps</i> and tap <b>Update all</b>.</p>", article.getStringExtra("text_write"));
        assertEquals("https://guide-data.example/images/tip2.png", article.getStringExtra("image_url"));

        // The article shows the image that the server stand-in served; Picasso delivers on its own clock.
        ImageView image = Robolectric.buildActivity(DetailsActivity.class, article).setup().get()
                .findViewById(R.id.image_tips);
        // Polls for up to 15 seconds, advancing the main looper in 100 ms steps with a short sleep
        // between, until the image view holds a BitmapDrawable. The assertion fails the test once
        // the deadline has passed.
        long deadline = System.currentTimeMillis() + 15000;
        while (!(image.getDrawable() instanceof BitmapDrawable)) {
            assertTrue("the article's image never arrived", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void aWatchedVideoUnlocksAndSavesTheTip() throws Exception {
        StandInAd.fill("admob");
        Config.jsonData = config("rewarded", "admob");
        launch();
        tap(row(list, 2));
        // A locked tip must start nothing and open the unlock dialog instead.
        assertNull(nextStarted(tips));

        Dialog unlock = ShadowDialog.getLatestDialog();
        Button button = unlock.findViewById(R.id.btn_unlock);
        // With an admob ad filled, the unlock button shows the watch-ad text. Tapping it must
        // dismiss the dialog, save position 2 as "2", and let the same row open its article.
        assertEquals(tips.getString(R.string.text_unlock_ad), button.getText().toString());
        tap(button);

        assertFalse(unlock.isShowing());
        assertEquals(Arrays.asList("2"), Utils.loadArray(tips));
        assertFalse(locked(2));
        tap(row(list, 2));
        assertEquals(DetailsActivity.class.getName(), nextStarted(tips).getComponent().getClassName());
    }

    @Test
    public void withoutALoadedVideoTheUnlockWaits() throws Exception {
        Config.jsonData = config("rewarded", "admob");
        launch();
        tap(row(list, 3));

        Dialog unlock = ShadowDialog.getLatestDialog();
        // Without a loaded video, the unlock button is disabled. Closing the dialog must save
        // nothing and leave the tip locked.
        assertFalse(unlock.findViewById(R.id.btn_unlock).isEnabled());
        tap(unlock.findViewById(R.id.clear_dialog));
        assertFalse(unlock.isShowing());
        assertTrue(Utils.loadArray(tips).isEmpty());
        assertTrue(locked(3));
    }
}
