/*
 * Robolectric tests of WebViewActivity through its WebView's shadow: the URL it loads, the intents
 * its WebViewClient starts for tel: and mailto: links, when a download listener is set, and that
 * back finishes it. setUp prepares Fixtures and Config.jsonData before building the activity. It
 * then takes the permission request that the start triggers, so follow() sees only what a link
 * starts.
 */
package com.lanvotra.apkpure_guide.activity;

import static com.lanvotra.apkpure_guide.activity.Fixtures.config;
import static com.lanvotra.apkpure_guide.activity.Fixtures.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.lanvotra.apkpure_guide.Config;
import com.lanvotra.apkpure_guide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * Given to the activity as the "url" extra, and expected back as the WebView's last loaded
     * URL.
     */
    private static final String URL = "https://guide-data.example/b2";

    private WebViewActivity web;
    private WebView view;

    @Before
    public void setUp() throws Exception {
        Fixtures.setUp();
        Config.jsonData = config();
        // setup() takes the activity through create, start and resume, so the URL load and the
        // permission request have already happened when a test begins.
        web = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", URL)).setup().get();
        view = web.findViewById(R.id.webView);
        // A runtime permission request goes out as an activity start with this action, which is
        // how it shows up among the started intents.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(web).getAction());
    }

    private Intent follow(String link) {
        // True means the client handles the link itself and the WebView does not load it. An empty
        // mailto is still claimed but starts nothing, so nextStarted gives null.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        return nextStarted(web);
    }

    @Test
    public void loadsTheUrlItWasGiven() {
        assertEquals(URL, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aTelLinkOpensTheDialer() {
        Intent dial = follow("tel:+15550100");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());
    }

    @Test
    public void aMailtoLinkBecomesAnEmail() {
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "example.mail";
        mailApp.activityInfo.name = "Compose";
        shadowOf(web.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        // Two recipients split on ';' go to EXTRA_EMAIL, and cc and bcc go to their own extras
        // whatever their order in the query. Both %20 and + decode to a space.
        Intent mail = follow("mailto:a@x.example;b@x.example?bcc=d@x.example&cc=c@x.example"
                + "&subject=Hi%20there&body=See+you");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"a@x.example", "b@x.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[]{"c@x.example"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        assertArrayEquals(new String[]{"d@x.example"}, mail.getStringArrayExtra(Intent.EXTRA_BCC));
        assertEquals("Hi there", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("See you", mail.getStringExtra(Intent.EXTRA_TEXT));

        mail = follow("mailto:a@x.example?bcc=b@x.example");
        assertArrayEquals(new String[]{"b@x.example"}, mail.getStringArrayExtra(Intent.EXTRA_BCC));
        // With no cc in the link the extra is left out, not set to an empty array.
        assertFalse(mail.hasExtra(Intent.EXTRA_CC));

        assertNull(follow("mailto:?subject=x"));
    }

    @Test
    public void downloadsGoToTheDownloadManagerOnlyOnceStorageIsGranted() {
        assertNull(shadowOf(view).getDownloadListener());

        web.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(shadowOf(view).getDownloadListener());
        // An empty user agent, disposition and MIME type are enough: the request is still queued
        // with the URL unchanged.
        shadowOf(view).getDownloadListener().onDownloadStart("https://guide-data.example/f.apk", "", "", "", 1);
        DownloadManager downloads = (DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://guide-data.example/f.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // A later denial finishes the activity, even after an earlier grant.
        web.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(web.isFinishing());
    }

    @Test
    public void backClosesTheScreenThroughTheInterstitialStep() {
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
