/*
 * Shows a guide screen with a toolbar, a banner or native ad slot and a next button that leads to
 * ThreeActivity behind an interstitial ad. onCreate builds one wrapper per ad network, then reads
 * the shared static Config.jsonData to decide which networks load banners and interstitials. A
 * click on next runs showInterstitialAds(true). When the main network has no ad ready,
 * dialogLoading waits through an AdsManager and re-enters with false, and that second pass falls
 * back to the mix network in showInterTwo. Pause, resume and destroy are forwarded to the AdMob
 * wrapper, and destroy also to the Facebook one.
 */
package com.lanvotra.apkpure_guide.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvotra.apkpure_guide.Config;
import com.lanvotra.apkpure_guide.R;
import com.lanvotra.apkpure_guide.ads.AdColonyAd;
import com.lanvotra.apkpure_guide.ads.AdmobAd;
import com.lanvotra.apkpure_guide.ads.AdsManager;
import com.lanvotra.apkpure_guide.ads.AppodealAd;
import com.lanvotra.apkpure_guide.ads.FacebookAd;
import com.lanvotra.apkpure_guide.ads.UnityAd;
import com.squareup.picasso.Picasso;

public class TwoActivity extends AppCompatActivity {

    private static final String TAG = "TwoActivity";


    /**
     * Both are LinearLayouts from activity_two used as buttons: next starts the ad-gated move
     * forward, and privacy policy opens PrivacyActivity directly with no ad.
     */
    LinearLayout btnNext ,btnPrivacyPolicy;
    /**
     * Container that createBannerAds hands to whichever network fills the banner or native slot.
     */
    FrameLayout frameLayoutAds;

    /**
     * One wrapper per network, all built in onCreate whatever the config says; only the networks
     * named by Config.jsonData go on to create or show ads.
     */
    AdmobAd admobAd;
    FacebookAd facebookAd;
    AppodealAd appodealAd;
    UnityAd unityAd;
    AdColonyAd adColonyAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two);

        btnNext = findViewById(R.id.btn_next);
        btnPrivacyPolicy = findViewById(R.id.btn_privacy_policy);
        frameLayoutAds = findViewById(R.id.layoutAd);

        // The wrappers must exist before createBannerAds and createInterstitialAds run at the end
        // of onCreate, and before any click, since every ad path calls into them.
        admobAd = new AdmobAd(this);
        facebookAd = new FacebookAd(this);
        unityAd = new UnityAd(this);
        appodealAd = new AppodealAd(this);
        adColonyAd = new AdColonyAd(this);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true marks a first attempt, which may wait for a load before falling back to the
                // mix network.
                showInterstitialAds(true);
            }
        });

        btnPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TwoActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });

        // Toolbar, banner and interstitial setup come after the views are bound, because each one
        // looks up views or fills frameLayoutAds.
        setToolbar();
        createBannerAds();
        // Interstitials are requested here so they can load while the user is still on this
        // screen.
        createInterstitialAds();
    }

    private void setToolbar() {

        // btn_end is a configurable shortcut whose icon and link both come from Config.jsonData.
        ImageView btnBack = findViewById(R.id.btn_back);
        ImageView btnEnd = findViewById(R.id.btn_end);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });


        // With no config loaded, or with button1State false, the end button keeps the layout's
        // image, but its click listener below is still attached.
        if (Config.jsonData != null) {
            if (Config.jsonData.isButton1State())
            {
                String btn1Icon = Config.jsonData.getButton1Icon();
                // getButton1Icon must not return null, since isEmpty is called on it directly. An
                // empty string keeps the layout's image.
                if (!btn1Icon.isEmpty()) {
                    // An icon containing an http or https scheme is fetched by Picasso, which
                    // shows a progress drawable while it loads. A numeric value is taken as a
                    // drawable resource id, and any other text keeps the layout's image.
                    if (btn1Icon.contains("https://") || btn1Icon.contains("http://")) {
                        Picasso.get().load(btn1Icon).placeholder(R.drawable.progress_animation).fit().centerInside().into(btnEnd);
                    } else if (btn1Icon.matches("\\d+")) {
                        btnEnd.setImageResource(Integer.parseInt(btn1Icon));
                    }
                }
            }
        }

        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read at click time rather than cached, so it follows whatever
                // Config.jsonData holds then. A null config or an empty URL makes the click do
                // nothing.
                if (Config.jsonData != null && !Config.jsonData.getButton1Url().isEmpty()){
                    Uri uri = Uri.parse(Config.jsonData.getButton1Url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * The only route forward. Every branch of the interstitial logic ends here, either on its own
     * or just before an ad is shown.
     */
    private void next(){
        Intent intent = new Intent(this, ThreeActivity.class);
        startActivity(intent);
    }

    /**
     * No intent is made, so finishing returns to whichever activity started this one.
     */
    private void back(){
        finish();
    }

    /**
     * Starts an AdsManager wait and, on its callback, tries the interstitial again with firstInter
     * false. That retry never calls dialogLoading again, so each click shows at most one loading
     * wait. A false result skips the ad and moves on.
     */
    public void dialogLoading() {
        AdsManager adsManager = new AdsManager(this, 8, admobAd, appodealAd, facebookAd, unityAd,
                adColonyAd, new AdsManager.Callback() {
                    @Override
                    public void processData(Boolean result) {
                        if (result) {
                            showInterstitialAds(false);
                        } else {
                            next();
                        }
                    }
                });
        // execute starts the wait. The user stays on this screen until the callback calls next(),
        // either directly or through the retry.
        adsManager.execute();
    }

    /**
     * Prepares an interstitial on each network named by either the main or the mix interstitial
     * mode, so the fallback in showInterTwo also has something loading. With main "admob" and mix
     * "facebook", only the AdMob and Facebook interstitials are created. If both modes name the
     * same network, its single if is entered once, so the interstitial is created once.
     */
    public void createInterstitialAds() {
        if (Config.jsonData != null) {
            if (Config.jsonData.getModeAdsInterstitial().equals("admob")
                    || Config.jsonData.getModeAdsInterstitialMix().equals("admob")) {
                admobAd.createInterstitial();
            }
            if (Config.jsonData.getModeAdsInterstitial().equals("facebook")
                    || Config.jsonData.getModeAdsInterstitialMix().equals("facebook")) {
                facebookAd.createInterstitial();
            }
            if (Config.jsonData.getModeAdsInterstitial().equals("appodeal")
                    || Config.jsonData.getModeAdsInterstitialMix().equals("appodeal")) {
                appodealAd.createInterstitial();
            }
            if (Config.jsonData.getModeAdsInterstitial().equals("unity")
                    || Config.jsonData.getModeAdsInterstitialMix().equals("unity")) {
                unityAd.createInterstitial();
            }
            if (Config.jsonData.getModeAdsInterstitial().equals("adcolony")
                    || Config.jsonData.getModeAdsInterstitialMix().equals("adcolony")) {
                adColonyAd.createInterstitial();
            }
        }
    }

    // firstInter: wait for the ad to load if it isn't ready; otherwise fall back to the mix network
    private void showInterstitialAds(boolean firstInter) {
        // Each mode branch compares against a distinct string, so at most one of them runs per
        // call.
        if (firstInter) {
            if (Config.jsonData != null) {
                // Mode "0" means no interstitial, so the click moves on straight away.
                if (Config.jsonData.getModeAdsInterstitial().equals("0")) {
                    next();
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("admob")) {
                    if (admobAd.is_interstitial_ad_loaded()) {
                        // next() comes before show_interstitial_ad, so ThreeActivity has already
                        // been started when the ad is shown.
                        next();
                        admobAd.show_interstitial_ad();
                    } else {
                        // The ad is not loaded yet, so the code waits through AdsManager, whose
                        // callback comes back here with firstInter false.
                        dialogLoading();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("facebook")){
                    if (facebookAd.is_interstitial_ad_loaded()) {
                        next();
                        facebookAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("appodeal")) {
                    if (appodealAd.is_interstitial_ad_loaded()) {
                        next();
                        appodealAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("unity")){
                    if (unityAd.is_interstitial_ad_loaded()) {
                        next();
                        unityAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("adcolony")){
                    if (adColonyAd.is_interstitial_ad_loaded()) {
                        next();
                        adColonyAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
            } else {
                // Without any config there is no ad to show, so the click navigates at once.
                next();
            }

        } else {
            // This second attempt is reached only from the dialogLoading callback. The main
            // network is checked again and, if it is still empty, the mix network is tried with no
            // further waiting.
            if (Config.jsonData != null) {
                if (Config.jsonData.getModeAdsInterstitial().equals("0")) {
                    next();
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("admob")) {
                    if (admobAd.is_interstitial_ad_loaded()) {
                        next();
                        admobAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("facebook")){
                    if (facebookAd.is_interstitial_ad_loaded()) {
                        next();
                        facebookAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("appodeal")) {
                    if (appodealAd.is_interstitial_ad_loaded()) {
                        next();
                        appodealAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("unity")){
                    if (unityAd.is_interstitial_ad_loaded()) {
                        next();
                        unityAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("adcolony")){
                    if (adColonyAd.is_interstitial_ad_loaded()) {
                        next();
                        adColonyAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
            } else {
                next();
            }
        }
    }

    /**
     * The mix mode is read with no null check on Config.jsonData. This method is reached only from
     * branches that have already checked it.
     */
    private void showInterTwo() {
        // From here, next() always runs: after the mix network's ad when it has one loaded, at
        // once when the mix mode is "0", names no known network or has nothing loaded.
        if (!Config.jsonData.getModeAdsInterstitialMix().matches("admob|facebook|appodeal|unity|adcolony")) {
            next();
        }
        // The regex above and these equals checks cover the same five names. Exactly one of the
        // two kinds of branch runs, so next() is called once. For example, mix "unity" skips the
        // regex branch and enters only the unity branch below.
        if (Config.jsonData.getModeAdsInterstitialMix().equals("admob")) {
            if (admobAd.is_interstitial_ad_loaded()) {
                next();
                admobAd.show_interstitial_ad();
            } else {
                next();
            }
        }
        if (Config.jsonData.getModeAdsInterstitialMix().equals("facebook")){
            if (facebookAd.is_interstitial_ad_loaded()) {
                next();
                facebookAd.show_interstitial_ad();
            } else {
                next();
            }
        }
        if (Config.jsonData.getModeAdsInterstitialMix().equals("appodeal")) {
            if (appodealAd.is_interstitial_ad_loaded()) {
                next();
                appodealAd.show_interstitial_ad();
            } else {
                next();
            }
        }
        if (Config.jsonData.getModeAdsInterstitialMix().equals("unity")){
            if (unityAd.is_interstitial_ad_loaded()) {
                next();
                unityAd.show_interstitial_ad();
            } else {
                next();
            }
        }
        if (Config.jsonData.getModeAdsInterstitialMix().equals("adcolony")){
            if (adColonyAd.is_interstitial_ad_loaded()) {
                next();
                adColonyAd.show_interstitial_ad();
            } else {
                next();
            }
        }


    }

    /**
     * Fills frameLayoutAds according to the banner mode. AdMob and Appodeal use a native or a
     * banner ad depending on isModeAdsNative, Facebook uses native or native banner, and Unity
     * always gets a plain banner. Any other mode, including "adcolony" or "0", leaves the slot
     * empty.
     */
    public void createBannerAds() {
        if (Config.jsonData != null) {
            if (Config.jsonData.getModeAdsBanner().equals("admob")){
                if (Config.jsonData.isModeAdsNative()){
                    admobAd.createNative(frameLayoutAds);
                    admobAd.show_native_ad(true);
                } else {
                    admobAd.createBanner(frameLayoutAds);
                    admobAd.show_banner_ad(true);
                }
            } if (Config.jsonData.getModeAdsBanner().equals("facebook")){
                if (Config.jsonData.isModeAdsNative()){
                    facebookAd.createNative(frameLayoutAds);
                    facebookAd.show_native_ad(true);
                } else {
                    // No show call follows the native banner, unlike the other Facebook and AdMob
                    // paths here.
                    facebookAd.createNativeBanner(frameLayoutAds);
                }
            } if (Config.jsonData.getModeAdsBanner().equals("appodeal")){
                if (Config.jsonData.isModeAdsNative()){
                    appodealAd.createNative(frameLayoutAds);
                    // For Appodeal, show_banner_ad is called after either create call, native
                    // included.
                    appodealAd.show_banner_ad();
                } else {
                    appodealAd.createBanner(frameLayoutAds);
                    appodealAd.show_banner_ad();
                }
            } if (Config.jsonData.getModeAdsBanner().equals("unity")){
                unityAd.createBanner(frameLayoutAds);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the AdMob wrapper receives resume and pause. Of the other networks, only Facebook
        // gets a lifecycle call, on destroy.
        admobAd.onMainResume();
    }

    @Override
    protected void onDestroy() {
        admobAd.onMainDestroy();
        facebookAd.onMainDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        admobAd.onMainPause();
    }
}
