/*
 * A Robolectric test of DetailsActivity. It passes a title, HTML text and an image URL as Intent
 * extras and checks the shown title. It checks that only the words of the HTML are left in the
 * article, and that Back both finishes the screen and uses up the loaded interstitial.
 */
package com.lanvotra.apkpure_guide.activity;

import static com.lanvotra.apkpure_guide.activity.Fixtures.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lanvotra.apkpure_guide.Config;
import com.lanvotra.apkpure_guide.R;
import com.lanvotra.apkpure_guide.ads.StandInAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.setUp();
    }

    @Test
    public void showsTheArticleAndLeavesThroughTheInterstitial() {
        // StandInAd.fill and the config's interstitial mode name the same network, so the
        // interstitial is already loaded when setup returns.
        StandInAd.fill("admob");
        Config.jsonData = config("interstitial", "admob");
        Intent intent = new Intent().putExtra("text_title", "Saving mobile data")
                .putExtra("text_write", "<p>Turn on <b>Wi-Fi only</b>.</p>")
                .putExtra("image_url", "https://guide-data.example/images/tip4.png");
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();

        assertEquals("Saving mobile data", ((TextView) details.findViewById(R.id.text_title)).getText().toString());
        // The HTML extra is shown as rendered text, so the tags are gone; trim ignores any
        // whitespace around it.
        assertEquals("Turn on Wi-Fi only.", ((TextView) details.findViewById(R.id.text_article)).getText().toString().trim());
        assertTrue(details.admobAd.is_interstitial_ad_loaded());

        // Back must finish the screen and leave the interstitial no longer reported as loaded.
        details.onBackPressed();
        assertTrue(details.isFinishing());
        assertFalse(details.admobAd.is_interstitial_ad_loaded());
    }
}
