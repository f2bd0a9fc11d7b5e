/*
 * Checks the navigation between the guide screens under Robolectric. Each case builds one screen,
 * clicks one button and asserts which activity the resulting start intent names. setUp resets the
 * shared Fixtures state and publishes a default config in Config.jsonData.
 */
package com.lanvotra.apkpure_guide.activity;

import static com.lanvotra.apkpure_guide.activity.Fixtures.click;
import static com.lanvotra.apkpure_guide.activity.Fixtures.config;
import static com.lanvotra.apkpure_guide.activity.Fixtures.started;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lanvotra.apkpure_guide.Config;
import com.lanvotra.apkpure_guide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Two, Privacy, Three and Language: each button leads to its next screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideFlowTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.setUp();
        // The config must be published before any activity is built, because the screens read
        // Config.jsonData while they set up.
        Config.jsonData = config();
    }

    /**
     * Builds the screen through its full create-start-resume lifecycle and clicks the button
     * through Fixtures.click. Fixtures.started then checks that the next started activity is the
     * expected class, and on failure the message names both screens, for example "TwoActivity ->
     * ThreeActivity".
     */
    private static void assertLeadsTo(Class<? extends Activity> screen, int button, Class<?> next) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        click(activity, button);
        assertTrue(screen.getSimpleName() + " -> " + next.getSimpleName(), started(activity, next));
    }

    @Test
    public void twoLeadsToThreeAndToThePrivacyPolicy() {
        assertLeadsTo(TwoActivity.class, R.id.btn_next, ThreeActivity.class);
        assertLeadsTo(TwoActivity.class, R.id.btn_privacy_policy, PrivacyActivity.class);
    }

    @Test
    public void privacyShowsThePolicy() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        String text = ((TextView) privacy.findViewById(R.id.msg_privacy_policy)).getText().toString();
        assertTrue(text, text.startsWith("Privacy Policy"));
        assertTrue(text, text.contains("third-party networks"));
    }

    @Test
    public void bothButtonsOfThreeLeadToTheLanguageScreen() {
        // Two different buttons on Three are expected to reach the same language screen, so each
        // is checked on a freshly built activity.
        assertLeadsTo(ThreeActivity.class, R.id.btn_select_language, SelectLanguageActivity.class);
        assertLeadsTo(ThreeActivity.class, R.id.btn_support, SelectLanguageActivity.class);
    }

    @Test
    public void bothLanguagesLeadToMain() {
        assertLeadsTo(SelectLanguageActivity.class, R.id.btn_english, MainActivity.class);
        assertLeadsTo(SelectLanguageActivity.class, R.id.btn_edit_language, MainActivity.class);
    }
}
