/*
 * Runs the same toolbar checks on every screen in SCREENS. launch() gives each screen one intent
 * carrying every extra any of them reads, so screens that need url, title, text or image find them
 * present. The end button mirrors button one from Config.jsonData: with a numeric icon it shows
 * that drawable and opens button one's link. Without a config, or with an icon given by name, it
 * keeps its own ic_end image.
 */
package com.lanvotra.apkpure_guide.activity;

import static com.lanvotra.apkpure_guide.activity.Fixtures.click;
import static com.lanvotra.apkpure_guide.activity.Fixtures.config;
import static com.lanvotra.apkpure_guide.activity.Fixtures.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lanvotra.apkpure_guide.Config;
import com.lanvotra.apkpure_guide.R;
import com.lanvotra.apkpure_guide.model.JsonData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The toolbar of every screen: the end button is button 1, back closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {
    private static final Class<?>[] SCREENS = {StartActivity.class, TwoActivity.class,
            PrivacyActivity.class, ThreeActivity.class, SelectLanguageActivity.class,
            MainActivity.class, WebViewActivity.class, TipsActivity.class, DetailsActivity.class,
            AppsActivity.class};

    @Before
    public void setUp() throws Exception {
        Fixtures.setUp();
        // The icon is a drawable id written as a string, which the end button must load as a
        // resource.
        Config.jsonData = config("icon", String.valueOf(R.drawable.ic_lock));
    }

    private static Activity launch(Class<?> screen) {
        Intent intent = new Intent().putExtra("url", "https://guide-data.example/b2")
                .putExtra("text_title", "t").putExtra("text_write", "w").putExtra("image_url", "https://guide-data.example/i.png");
        // asSubclass throws ClassCastException at once if a listed class is not an Activity.
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void theEndButtonIsButtonOne() {
        for (Class<?> screen : SCREENS) {
            Activity activity = launch(screen);
            ImageView end = activity.findViewById(R.id.btn_end);
            assertEquals(screen.getSimpleName(), R.drawable.ic_lock, shadowOf(end.getDrawable()).getCreatedFromResId());
            click(activity, R.id.btn_end);
            Intent open = nextStarted(activity);
            assertEquals(screen.getSimpleName(), Intent.ACTION_VIEW, open.getAction());
            assertEquals("https://guide-data.example/play", open.getDataString());
        }
    }

    @Test
    public void withoutAConfigOrWithAnIconNameTheEndButtonKeepsItsImage() {
        // Two passes: first with no config at all, then with the icon given by name rather than by
        // resource id.
        for (JsonData config : new JsonData[]{null, config("icon", "ic_lock")}) {
            Config.jsonData = config;
            for (Class<?> screen : SCREENS) {
                // Start and Main build button 1 from the config, so the splash loads it first.
                if (config == null && (screen == StartActivity.class || screen == MainActivity.class)) {
                    continue;
                }
                Activity activity = launch(screen);
                ImageView end = activity.findViewById(R.id.btn_end);
                assertEquals(screen.getSimpleName(), R.drawable.ic_end, shadowOf(end.getDrawable()).getCreatedFromResId());
                click(activity, R.id.btn_end);
                Intent open = nextStarted(activity);
                // Without a config, the click must start nothing, so a null intent is compared as
                // a null data string. With the icon-name config, button one's link still opens.
                assertEquals(screen.getSimpleName(), config == null ? null : "https://guide-data.example/play",
                        open == null ? null : open.getDataString());
            }
        }
    }

    @Test
    public void backClosesTheScreen() {
        for (Class<?> screen : SCREENS) {
            Activity activity = launch(screen);
            click(activity, R.id.btn_back);
            // StartActivity keeps its back button hidden, so it is checked for that state instead
            // of for finishing.
            if (screen == StartActivity.class) {
                assertEquals(View.GONE, activity.findViewById(R.id.btn_back).getVisibility());
            } else {
                assertTrue(screen.getSimpleName(), activity.isFinishing());
            }
        }
    }
}
