/*
 * Shows the web page named by the "url" extra in a WebView, with a toolbar and ads driven by the
 * remote settings in Config.jsonData. onCreate sets up the WebView client (dial and mail links,
 * progress bar), adds download handling once storage permission is granted, loads the page, then
 * builds the toolbar and the banner and preloads interstitials. Leaving the screen, by the system
 * back or the toolbar back, runs showInterstitialAds. That method picks a network from the primary
 * interstitial mode, may wait through dialogLoading, and falls back to the mix mode in
 * showInterTwo. Every path that shows an interstitial calls back() first. The five ad objects are
 * built once in onCreate and shared by the banner, interstitial and lifecycle methods.
 */
package com.lanvotra.apkpure_guide.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lanvotra.apkpure_guide.Config;
import com.lanvotra.apkpure_guide.R;
import com.lanvotra.apkpure_guide.ads.AdColonyAd;
import com.lanvotra.apkpure_guide.ads.AdmobAd;
import com.lanvotra.apkpure_guide.ads.AdsManager;
import com.lanvotra.apkpure_guide.ads.AppodealAd;
import com.lanvotra.apkpure_guide.ads.FacebookAd;
import com.lanvotra.apkpure_guide.ads.UnityAd;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebViewActivity extends AppCompatActivity {

    private static final String TAG = WebViewActivity.class.getSimpleName();

    WebView webView;
    /**
     * Read from the "url" extra in onCreate and loaded once there; it stays null when the intent
     * carries no extras.
     */
    String url;

    ProgressBar progressBarLoading;
    FrameLayout frameLayoutAds;

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult to recognise
     * the storage request.
     */
    private int REQUEST_CODE = 0;
    /**
     * The five ad wrappers are built in onCreate before any method that uses them runs, so the
     * banner, interstitial and lifecycle code can use them without null checks.
     */
    AdmobAd admobAd;
    FacebookAd facebookAd;
    UnityAd unityAd;
    AppodealAd appodealAd;
    AdColonyAd adColonyAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "url" key leaves url null, and that null is what reaches loadUrl below.
            url = bundle.getString("url");
        }

        progressBarLoading = findViewById(R.id.progress_loading);
        webView = findViewById(R.id.webView);
        frameLayoutAds = findViewById(R.id.layoutAd);

        admobAd = new AdmobAd(this);
        facebookAd = new FacebookAd(this);
        unityAd = new UnityAd(this);
        appodealAd = new AppodealAd(this);
        adColonyAd = new AdColonyAd(this);

        // Returning true from shouldOverrideUrlLoading keeps the WebView from loading the link.
        // tel: links go to the dialer and mailto: links go to handleMailToLink. Any other link
        // falls to the default client, which lets the WebView load it in place.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Exceptions from the dialer intent or the mail parsing are only printed. The link
                // then goes to the default handling at the end instead of being consumed.
                try {
                    if (url.startsWith("tel:")) {
                        Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(tel);
                        return true;
                    } else if (url.startsWith("mailto:")) {
                        handleMailToLink(url);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The loading spinner is shown for each page start and hidden again in
                // onPageFinished, so redirects and link clicks show it as well.
                progressBarLoading.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBarLoading.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Load errors are only logged; the WebView keeps whatever it shows for the failed
                // page.
                Log.e("Error", description);
            }
        });

        // The download listener is attached only when storage write permission is already held.
        // Otherwise the request is sent, and onRequestPermissionsResult attaches the same listener
        // once it is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
        } else {
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                    // Each download is handed to the system DownloadManager, which shows a
                    // notification when it completes. The file is saved in the public Downloads
                    // directory under the fixed name "Download".
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Download");
                    DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    downloadManager.enqueue(request);
                }
            });
        }

        // JavaScript is enabled before loadUrl so that the first page already runs with it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        // Toolbar, banner and interstitial setup run after the page load has begun. Creating
        // interstitials here gives them time to load before the user leaves.
        setToolbar();
        createBannerAds();
        createInterstitialAds();
    }

    private void setToolbar() {
        ImageView btnBack = findViewById(R.id.btn_back);
        ImageView btnEnd = findViewById(R.id.btn_end);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button goes through the same interstitial flow as the system
                // back key instead of finishing directly.
                showInterstitialAds(true);
            }
        });

        // The second toolbar button is changed only when the remote config enables it; otherwise
        // it keeps the layout's icon.
        if (Config.jsonData != null && Config.jsonData.isButton1State()) {
            String icon = Config.jsonData.getButton1Icon();
            if (!icon.isEmpty()) {
                // Remote icons are loaded by URL, a number is a drawable resource id, other text
                // keeps the layout's image
                if (icon.contains("https://") || icon.contains("http://")) {
                    Picasso.get().load(icon).placeholder(R.drawable.progress_animation).fit().centerInside().into(btnEnd);
                } else if (icon.matches("\\d+")) {
                    btnEnd.setImageResource(Integer.parseInt(icon));
                }
            }
        }

        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing when the config is missing or button1Url is empty.
                // Otherwise the URL goes to any app that can view it.
                if (Config.jsonData != null && !Config.jsonData.getButton1Url().isEmpty()) {
                    Uri uri = Uri.parse(Config.jsonData.getButton1Url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * All exits from the screen go through here, including the ad paths, which call it just before
     * showing an interstitial.
     */
    private void back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key is replaced by the interstitial flow, so the activity closes only
        // through back() in that flow.
        showInterstitialAds(true);
    }

    public void dialogLoading() {
        // Runs when the primary interstitial was not ready. AdsManager gets every ad object and
        // reports a Boolean through the callback. true starts the second pass, which checks the
        // primary ad again and otherwise goes to the mix mode. false closes the screen without an
        // ad.
        AdsManager qureka = new AdsManager(this, 8, admobAd, appodealAd, facebookAd, unityAd, adColonyAd, new AdsManager.Callback() {
            @Override
            public void processData(Boolean response) {
                if (response) {
                    showInterstitialAds(false);
                } else {
                    //Onback
                    back();
                }
            }
        });
        // The result arrives later through processData, not from this call.
        qureka.execute();
    }

    public void createInterstitialAds() {
        // Without remote config no interstitial is created; showInterstitialAds then closes the
        // screen at once.
        if (Config.jsonData != null) {
            //GG Admob
            if (Config.jsonData.getModeAdsInterstitial().equals("admob") || Config.jsonData.getModeAdsInterstitialMix().equals("admob")) {
                admobAd.createInterstitial();
            }

            //Facebook
            if (Config.jsonData.getModeAdsInterstitial().equals("facebook") || Config.jsonData.getModeAdsInterstitialMix().equals("facebook")) {
                facebookAd.createInterstitial();
            }

            //Appodeal
            if (Config.jsonData.getModeAdsInterstitial().equals("appodeal") || Config.jsonData.getModeAdsInterstitialMix().equals("appodeal")) {
                appodealAd.createInterstitial();
            }

            //Unity
            if (Config.jsonData.getModeAdsInterstitial().equals("unity") || Config.jsonData.getModeAdsInterstitialMix().equals("unity")) {
                unityAd.createInterstitial();
            }

            //Adcolony
            if (Config.jsonData.getModeAdsInterstitial().equals("adcolony") || Config.jsonData.getModeAdsInterstitialMix().equals("adcolony")) {
                adColonyAd.createInterstitial();
            }
        }

    }

    /**
     * This runs in two passes. With firstInter true, the primary interstitial mode is tried; if its
     * ad is not ready, dialogLoading waits and then calls back with false. The false pass falls
     * back to the mix mode through showInterTwo instead of waiting again, so the wait runs at most
     * once per exit. Mode "0" or a missing config closes the screen at once. An unrecognised mode
     * string does nothing and the activity stays open.
     */
    private void showInterstitialAds(boolean firstInter) {
        // The two branches differ only in what happens when the primary ad is not loaded. The
        // first pass calls dialogLoading, and the second calls showInterTwo, so the loading wait
        // cannot repeat.
        if (firstInter) {
            if (Config.jsonData != null) {
                //No ads
                if (Config.jsonData.getModeAdsInterstitial().equals("0")) {
                    // This call does not return early. The later checks still run, but none
                    // matches "0", so nothing else happens.
                    back();
                }
                //GG Admob
                if (Config.jsonData.getModeAdsInterstitial().equals("admob")) {
                    // Ready ad: the activity is finished and then the interstitial is shown. Not
                    // ready: the flow goes to the loading wait.
                    if (admobAd.is_interstitial_ad_loaded()) {
                        //Onback
                        back();
                        admobAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
                //Facebook
                if (Config.jsonData.getModeAdsInterstitial().equals("facebook")) {
                    if (facebookAd.is_interstitial_ad_loaded()) {
                        //Onback
                        back();
                        facebookAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
                //Appodeal
                if (Config.jsonData.getModeAdsInterstitial().equals("appodeal")) {
                    if (appodealAd.is_interstitial_ad_loaded()) {
                        //Onback
                        back();
                        appodealAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
                //Unity
                if (Config.jsonData.getModeAdsInterstitial().equals("unity")) {
                    if (unityAd.is_interstitial_ad_loaded()) {
                        //Onback
                        back();
                        unityAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
                //Adcolony
                if (Config.jsonData.getModeAdsInterstitial().equals("adcolony")) {
                    if (adColonyAd.is_interstitial_ad_loaded()) {
                        //Onback
                        back();
                        adColonyAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
            } else {
                //Onback
                back();
            }

        } else {
            if (Config.jsonData != null) {
                //No ads
                if (Config.jsonData.getModeAdsInterstitial().equals("0")) {
                    back();
                }
                //GG Admob
                if (Config.jsonData.getModeAdsInterstitial().equals("admob")) {
                    // On the second pass the primary network gets one more readiness check,
                    // because it may have finished loading during the wait.
                    if (admobAd.is_interstitial_ad_loaded()) {
                        //Onback
                        back();
                        admobAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
                //Facebook
                if (Config.jsonData.getModeAdsInterstitial().equals("facebook")) {
                    if (facebookAd.is_interstitial_ad_loaded()) {
                        //Onback
                        back();
                        facebookAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
                //Appodeal
                if (Config.jsonData.getModeAdsInterstitial().equals("appodeal")) {
                    if (appodealAd.is_interstitial_ad_loaded()) {
                        //Onback
                        back();
                        appodealAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
                //Unity
                if (Config.jsonData.getModeAdsInterstitial().equals("unity")) {
                    if (unityAd.is_interstitial_ad_loaded()) {
                        //Onback
                        back();
                        unityAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
                //Adcolony
                if (Config.jsonData.getModeAdsInterstitial().equals("adcolony")) {
                    if (adColonyAd.is_interstitial_ad_loaded()) {
                        //Onback
                        back();
                        adColonyAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
            } else {
                //Onback
                back();
            }
        }
    }

    /**
     * This is reached only from the branch that already checked Config.jsonData for null. If the
     * mix ad is not loaded, the activity closes without an ad.
     */
    private void showInterTwo() {
        //No ads, or a network not handled here
        if (!Config.jsonData.getModeAdsInterstitialMix().matches("admob|facebook|appodeal|unity|adcolony")) {
            back();
        }
        //GG Admob
        if (Config.jsonData.getModeAdsInterstitialMix().equals("admob")) {
            // In this last step every case ends in back(), with or without an ad. For example, a
            // mix of "facebook" with no loaded ad simply finishes the activity.
            if (admobAd.is_interstitial_ad_loaded()) {
                //Onback
                back();
                admobAd.show_interstitial_ad();
            } else {
                back();
            }
        }
        //Facebook
        if (Config.jsonData.getModeAdsInterstitialMix().equals("facebook")) {
            if (facebookAd.is_interstitial_ad_loaded()) {
                //Onback
                back();
                facebookAd.show_interstitial_ad();
            } else {
                back();
            }
        }
        //Appodeal
        if (Config.jsonData.getModeAdsInterstitialMix().equals("appodeal")) {
            if (appodealAd.is_interstitial_ad_loaded()) {
                //Onback
                back();
                appodealAd.show_interstitial_ad();
            } else {
                back();
            }
        }
        //Unity
        if (Config.jsonData.getModeAdsInterstitialMix().equals("unity")) {
            if (unityAd.is_interstitial_ad_loaded()) {
                //Onback
                back();
                unityAd.show_interstitial_ad();
            } else {
                back();
            }
        }
        //Adcolony
        if (Config.jsonData.getModeAdsInterstitialMix().equals("adcolony")) {
            if (adColonyAd.is_interstitial_ad_loaded()) {
                //Onback
                back();
                adColonyAd.show_interstitial_ad();
            } else {
                back();
            }
        }
    }

    public void createBannerAds() {
        // Only the banner mode picks the network here; the interstitial modes play no part.
        // "adcolony" or any other value leaves frameLayoutAds empty.
        if (Config.jsonData != null) {
            //GG Admob
            if (Config.jsonData.getModeAdsBanner().equals("admob")) {
                admobAd.createBanner(frameLayoutAds);
                admobAd.show_banner_ad(true);
            }
            //Facebook
            if (Config.jsonData.getModeAdsBanner().equals("facebook")) {
                // For the "facebook" mode the isModeAdsNative flag chooses between a native banner
                // and a standard banner; only the standard one is shown here explicitly.
                if (Config.jsonData.isModeAdsNative()) {
                    facebookAd.createNativeBanner(frameLayoutAds);
                } else {
                    facebookAd.createBanner(frameLayoutAds);
                    facebookAd.show_banner_ad(true);
                }
            }
            //Appodeal
            if (Config.jsonData.getModeAdsBanner().equals("appodeal")) {
                appodealAd.createBanner(frameLayoutAds);
                appodealAd.show_banner_ad();
            }
            //Unity
            if (Config.jsonData.getModeAdsBanner().equals("unity")) {
                // The unity banner is only created here, unlike the admob and appodeal banners,
                // which are also shown explicitly.
                unityAd.createBanner(frameLayoutAds);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding resume and pause to the WebView restarts and halts its page activity along
        // with the screen. The admobAd object gets the same lifecycle calls.
        webView.onResume();
        admobAd.onMainResume();
    }

    @Override
    protected void onDestroy() {
        // The admob and facebook ad objects are released before the activity itself is torn down.
        admobAd.onMainDestroy();
        facebookAd.onMainDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        admobAd.onMainPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE) {
            // The length check covers an interrupted permission request, which returns empty
            // results. Denial or an empty result closes the screen, because downloads could not be
            // saved.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // This is the same download handling that onCreate attaches when the permission
                // was already held.
                webView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Download");
                        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        downloadManager.enqueue(request);
                    }
                });
            } else {
                back();
            }
        }
    }

    /**
     * Turns a mailto: link into an ACTION_SENDTO intent. Recipients, cc and bcc become arrays
     * split on ';', and subject and body are URL-decoded.
     */
    protected void handleMailToLink(String url) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));

        String receiver = url.split("[:?]")[1];
        if (!TextUtils.isEmpty(receiver)) {
            intent.putExtra(Intent.EXTRA_EMAIL, receiver.split(";"));
        }

        // The '?' or '&' before "cc=" keeps this from matching "bcc=". Only the text up to the
        // next '&' is used.
        if (url.matches(".*[?&]cc=.*")) {
            String cc = url.split("[?&]cc=")[1];
            if (!TextUtils.isEmpty(cc)) {
                intent.putExtra(Intent.EXTRA_CC, cc.split("&")[0].split(";"));
            }
        }

        // The bcc, subject and body keys are found by plain substring, so the first occurrence in
        // the whole URL is used.
        if (url.contains("bcc=")) {
            String bcc = url.split("bcc=")[1];
            if (!TextUtils.isEmpty(bcc)) {
                intent.putExtra(Intent.EXTRA_BCC, bcc.split("&")[0].split(";"));
            }
        }

        if (url.contains("subject=")) {
            String subject = url.split("subject=")[1];
            if (!TextUtils.isEmpty(subject)) {
                String subjectSplit = subject.split("&")[0];
                try {
                    // Decoding turns escapes such as %20 and '+' into spaces. If decoding fails,
                    // the raw text is kept and still used as the subject.
                    subjectSplit = URLDecoder.decode(subjectSplit, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                intent.putExtra(Intent.EXTRA_SUBJECT, subjectSplit);
            }
        }

        if (url.contains("body=")) {
            String body = url.split("body=")[1];
            if (!TextUtils.isEmpty(body)) {
                String bodySplit = body.split("&")[0];
                try {
                    // The body is decoded the same way as the subject and falls back to the raw
                    // text on failure.
                    bodySplit = URLDecoder.decode(bodySplit, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                intent.putExtra(Intent.EXTRA_TEXT, bodySplit);
            }
        }

        // Nothing is launched when there is no recipient, e.g. "mailto:?subject=x" gives an empty
        // receiver. With a recipient, a toast is shown if no app can handle the intent.
        if (!TextUtils.isEmpty(receiver)) {
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(this, "No email client found.", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
