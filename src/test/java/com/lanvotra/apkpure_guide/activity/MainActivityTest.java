/*
 * Checks MainActivity's buttons against the config published in Config.jsonData before each
 * launch. Button one opens its link with an icon loaded from the web. Buttons two and three open
 * their URL in WebViewActivity, or hide when switched off. Tips opens TipsActivity. launch() runs
 * the full lifecycle, so the views are bound from the config before anything is read.
 */
package com.lanvotra.apkpure_guide.activity;

import static com.lanvotra.apkpure_guide.activity.Fixtures.click;
import static com.lanvotra.apkpure_guide.activity.Fixtures.config;
import static com.lanvotra.apkpure_guide.activity.Fixtures.nextStarted;
import static com.lanvotra.apkpure_guide.activity.Fixtures.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lanvotra.apkpure_guide.Config;
import com.lanvotra.apkpure_guide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.setUp();
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void buttonOneOpensItsLinkWithAnIconFromTheWeb() {
        Config.jsonData = config("icon", "https://guide-data.example/icons/play.png");
        MainActivity main = launch();

        ImageView icon = main.findViewById(R.id.image_btn_play);
        // While the web icon is still loading, the image view must hold the progress_animation
        // drawable.
        assertEquals(R.drawable.progress_animation, shadowOf(icon.getDrawable()).getCreatedFromResId());
        click(main, R.id.btn_play);
        assertEquals("https://guide-data.example/play", nextStarted(main).getDataString());
    }

    @Test
    public void buttonsTwoAndThreeOpenTheirUrlInTheWebScreen() {
        Config.jsonData = config();
        String[] urls = {"https://guide-data.example/b2", "https://guide-data.example/b3"};
        int[] buttons = {R.id.btn_play_trending_games, R.id.btn_live_tv};
        // Index i pairs each button with the URL expected in the "url" extra. A new activity is
        // launched on each pass, so the next started intent belongs to that single click.
        for (int i = 0; i < 2; i++) {
            MainActivity main = launch();
            click(main, buttons[i]);
            Intent web = nextStarted(main);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(urls[i], web.getStringExtra("url"));
        }
    }

    @Test
    public void buttonsTwoAndThreeHideWhenOff() {
        Config.jsonData = config("button2", false, "button3", false);
        MainActivity main = launch();
        assertEquals(View.GONE, main.findViewById(R.id.btn_play_trending_games).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_live_tv).getVisibility());
        // Switching off buttons two and three must leave the tips button visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_tips).getVisibility());
    }

    @Test
    public void tipsOpensTheTipsList() {
        Config.jsonData = config();
        MainActivity main = launch();
        click(main, R.id.btn_tips);
        assertTrue(started(main, TipsActivity.class));
    }
}
