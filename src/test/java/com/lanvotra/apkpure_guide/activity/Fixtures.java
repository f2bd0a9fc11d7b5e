/*
 * Every test calls setUp first. It starts the stub server, serves the config path again, resets
 * the ad fill and clears Config.jsonData, so nothing carries over from an earlier test. config
 * builds a JsonData from defaults, changed by name and value pairs. The other helpers drive the
 * main looper, because under Robolectric posted work and Volley deliveries only run when that
 * looper is idled.
 */
package com.lanvotra.apkpure_guide.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.apkpure_guide.Config;
import com.lanvotra.apkpure_guide.ads.StandInAd;
import com.lanvotra.apkpure_guide.host.StubServer;
import com.lanvotra.apkpure_guide.model.JsonData;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What every test starts from, and the few steps they share. */
final class Fixtures {
    /**
     * A path under the stub server's data folder; it is both the name that setUp serves and the
     * file that servedConfig reads.
     */
    static final String CONFIG = "app-config.example/0716/App1/Data.json";

    private Fixtures() {
    }

    static void setUp() throws Exception {
        StubServer.start();
        // Called on every setUp, before any test serves its own version.
        StubServer.serve(CONFIG, null);
        StandInAd.fill(null);
        Config.jsonData = null;
        // Registers PicassoProvider so that Picasso.get, used by the adapter and the toolbar,
        // works under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** The served config file, for a test to change and serve again. */
    static JSONObject servedConfig() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(StubServer.DATA.resolve(CONFIG)), "UTF-8"));
    }

    /**
     * A config as SplashActivity builds it: no ads, button 1 on, no update, no offer; pairs of
     * name and value change it.
     */
    static JsonData config(Object... changes) {
        // Modes default to "0", which matches no network, so no ad is created unless a test asks
        // for one.
        Map<String, Object> c = new HashMap<>();
        c.put("banner", "0");
        c.put("interstitial", "0");
        c.put("mix", "0");
        c.put("native", false);
        c.put("rewarded", "0");
        c.put("update", false);
        c.put("closable", false);
        c.put("button1", true);
        c.put("icon", "");
        c.put("button2", true);
        c.put("button3", true);
        // Pairs are read two at a time. An odd count throws on the missing value, and a value of
        // the wrong type fails at the casts below; config("icon", "7") changes only the icon.
        for (int i = 0; i < changes.length; i += 2) {
            c.put((String) changes[i], changes[i + 1]);
        }
        // The ids, the offer credentials and modeOffVersion are fixed and the offers are off; only
        // the map entries can be changed.
        return new JsonData("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                (String) c.get("banner"), (String) c.get("interstitial"), (String) c.get("mix"),
                (String) c.get("rewarded"), (Boolean) c.get("native"), "0",
                (Boolean) c.get("update"), "New version", "Please update", "https://guide-data.example/update",
                (Boolean) c.get("closable"), (Boolean) c.get("button1"), "Play Now", (String) c.get("icon"),
                "https://guide-data.example/play", (Boolean) c.get("button2"), "https://guide-data.example/b2",
                (Boolean) c.get("button3"), "https://guide-data.example/b3", false, "", "", false, "", false);
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The wait is capped at 15 seconds. Each pass idles the main looper so a delivered
        // response runs, then sleeps 20 ms so the network thread can move on.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /**
     * Removes and returns the oldest started intent, or null if none is left.
     */
    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * False when nothing was started, or when the intent names no component, as with a view
     * intent; either way that intent is used up.
     */
    static boolean started(Activity activity, Class<?> screen) {
        Intent next = nextStarted(activity);
        return next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(screen.getName());
    }

    /** Lays a list out, as a frame would, and gives one of its rows. */
    static View row(RecyclerView list, int position) {
        // An exact 1080 by 1920 size makes RecyclerView create and place holders, since without a
        // layout findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // A position that is still off screen after layout also gives null here, and the call
        // throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(View view) {
        view.performClick();
        // Idling after the click runs whatever the click posted to the main looper, such as
        // starting an activity.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
