/*
 * Runs a screen whose language and support buttons both lead to SelectLanguageActivity through an
 * interstitial ad flow driven by the shared Config.jsonData. showInterstitialAds(true) shows a
 * loaded primary ad right after opening the next screen, or waits through dialogLoading and
 * AdsManager. After the wait it retries with showInterstitialAds(false), which falls to
 * showInterTwo and the mix provider. The toolbar's back button finishes this activity, and its end
 * button copies button 1's icon and opens its URL. Ad setup runs at the end of onCreate, and
 * lifecycle events are passed to the admob and facebook wrappers.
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

public class ThreeActivity extends AppCompatActivity {

    private static final String TAG = ThreeActivity.class.getSimpleName();

    /**
     * The two buttons differ only in their views; both start the same flow.
     */
    LinearLayout btnSelectLanguage;
    LinearLayout btnSupport;

    /**
     * Host view that createBannerAds fills with a banner or native ad.
     */
    FrameLayout frameLayoutAds;

    /**
     * One wrapper per ad provider. The ad helpers choose among them by matching provider names in
     * the config modes.
     */
    AdmobAd admobAd;
    FacebookAd facebookAd;
    UnityAd unityAd;
    AppodealAd appodealAd;
    AdColonyAd adColonyAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_three);
        btnSelectLanguage = findViewById(R.id.btn_select_language);
        btnSupport = findViewById(R.id.btn_support);
        frameLayoutAds = findViewById(R.id.layoutAd);
        // Built before the ad setup, any click and onDestroy, each of which calls into these
        // fields.
        admobAd = new AdmobAd(this);
        facebookAd = new FacebookAd(this);
        unityAd = new UnityAd(this);
        appodealAd = new AppodealAd(this);
        adColonyAd = new AdColonyAd(this);


        // Both clicks enter the flow with firstInter true, so a missing ad triggers one wait
        // before the fallback.
        btnSelectLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAds(true);
            }
        });

        btnSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAds(true);
            }
        });


        // These run after every view and wrapper above has been assigned.
        setToolbar();
        createBannerAds();
        createInterstitialAds();

    }


    private void setToolbar() {
        ImageView btnBack;
        ImageView btnEnd;
        btnBack = findViewById(R.id.btn_back);
        btnEnd = findViewById(R.id.btn_end);
        // Back is visible on this screen and finishes the activity through back().
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // The end button copies button 1's icon only when button 1 is on. A URL string goes to
        // Picasso, a number is a drawable resource id, and other text keeps the layout image.
        if (Config.jsonData != null && Config.jsonData.isButton1State()) {
            String btnIcon = Config.jsonData.getButton1Icon();
            if (!btnIcon.isEmpty()) {
                if (btnIcon.contains("https://") || btnIcon.contains("http://") ) {
                    Picasso.get()
                            .load(btnIcon)
                            .placeholder(R.drawable.progress_animation)
                            .fit()
                            .centerInside()
                            .into(btnEnd);
                } else if (btnIcon.matches("\\d+")) {
                    btnEnd.setImageResource(Integer.parseInt(btnIcon));
                }
            }
        }
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No config or an empty URL makes this click do nothing.
                if (Config.jsonData != null && !Config.jsonData.getButton1Url().isEmpty()) {
                    Uri uri = Uri.parse(Config.jsonData.getButton1Url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Opens SelectLanguageActivity without finishing this screen, which stays below it in the back
     * stack. Each branch of the ad flow ends by calling this.
     */
    private void select() {
        startActivity(new Intent(this, SelectLanguageActivity.class));
    }

    /**
     * Used by the toolbar back button.
     */
    private void back() {
        this.finish();
    }

    //Waits for the interstitial ads, then shows one or continues
    public void dialogLoading() {
        // AdsManager gets all five wrappers and answers through processData. True retries with
        // showInterstitialAds(false), which cannot come back to this method, so one click waits at
        // most once. False skips the ad and calls select().
        AdsManager adsManager = new AdsManager(this, 8,
                admobAd, appodealAd, facebookAd, unityAd, adColonyAd,
                new AdsManager.Callback() {
                    @Override
                    public void processData(Boolean stateAds) {
                        if (stateAds) {
                            showInterstitialAds(false);
                        } else {
                            select();
                        }
                    }
                });
        adsManager.execute();
    }

    /**
     * A provider's interstitial is requested when either the primary or the mix mode names it. For
     * example, primary "facebook" with mix "admob" creates both, so showInterTwo has its fallback
     * ad requested as well.
     */
    public void createInterstitialAds() {
        if (Config.jsonData != null) {
            if (Config.jsonData.getModeAdsInterstitial().equals("admob") ||
                    Config.jsonData.getModeAdsInterstitialMix().equals("admob")) {
                admobAd.createInterstitial();
            }
            if (Config.jsonData.getModeAdsInterstitial().equals("facebook") ||
                    Config.jsonData.getModeAdsInterstitialMix().equals("facebook")) {
                facebookAd.createInterstitial();
            }
            if (Config.jsonData.getModeAdsInterstitial().equals("appodeal") ||
                    Config.jsonData.getModeAdsInterstitialMix().equals("appodeal")) {
                appodealAd.createInterstitial();
            }
            if (Config.jsonData.getModeAdsInterstitial().equals("unity") ||
                    Config.jsonData.getModeAdsInterstitialMix().equals("unity")) {
                unityAd.createInterstitial();
            }
            if (Config.jsonData.getModeAdsInterstitial().equals("adcolony") ||
                    Config.jsonData.getModeAdsInterstitialMix().equals("adcolony")) {
                adColonyAd.createInterstitial();
            }
        }
    }

    /**
     * firstInter chooses the handling of an ad that is not loaded: true waits through
     * dialogLoading, false goes to showInterTwo. Mode "0" and a null config both open
     * SelectLanguageActivity with no ad. A loaded ad is shown after select() starts the next
     * screen.
     */
    private void showInterstitialAds(boolean firstInter) {
        if (firstInter) {
            if (Config.jsonData != null) {
                if (Config.jsonData.getModeAdsInterstitial().equals("0")) {
                    select();
                }
                // Each check compares the one mode string with a different literal, so at most one
                // branch fires per call.
                if (Config.jsonData.getModeAdsInterstitial().equals("admob")) {
                    if (admobAd.is_interstitial_ad_loaded()) {
                        select();
                        admobAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("facebook")) {
                    if (facebookAd.is_interstitial_ad_loaded()) {
                        select();
                        facebookAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("appodeal")) {
                    if (appodealAd.is_interstitial_ad_loaded()) {
                        select();
                        appodealAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("unity")) {
                    if (unityAd.is_interstitial_ad_loaded()) {
                        select();
                        unityAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("adcolony")) {
                    if (adColonyAd.is_interstitial_ad_loaded()) {
                        select();
                        adColonyAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
            } else {
                select();
            }
        } else {
            // The second pass follows the wait. A primary ad that is still missing hands over to
            // the mix provider rather than waiting again.
            if (Config.jsonData != null) {
                if (Config.jsonData.getModeAdsInterstitial().equals("0")) {
                    select();
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("admob")) {
                    if (admobAd.is_interstitial_ad_loaded()) {
                        select();
                        admobAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("facebook")) {
                    if (facebookAd.is_interstitial_ad_loaded()) {
                        select();
                        facebookAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("appodeal")) {
                    if (appodealAd.is_interstitial_ad_loaded()) {
                        select();
                        appodealAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("unity")) {
                    if (unityAd.is_interstitial_ad_loaded()) {
                        select();
                        unityAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("adcolony")) {
                    if (adColonyAd.is_interstitial_ad_loaded()) {
                        select();
                        adColonyAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
            } else {
                select();
            }
        }
    }

    /**
     * Each path through here calls select(). A mix mode that is not exactly one of the five names
     * goes straight on, since matches needs the whole string to equal one alternative. A named
     * provider shows its interstitial only when it is loaded, for example mix "unity" with no
     * loaded ad just calls select().
     */
    private void showInterTwo() {
        if (!Config.jsonData.getModeAdsInterstitialMix().matches("admob|facebook|appodeal|unity|adcolony")) {
            select();
        }
        if (Config.jsonData.getModeAdsInterstitialMix().equals("admob")) {
            if (admobAd.is_interstitial_ad_loaded()) {
                select();
                admobAd.show_interstitial_ad();
            } else {
                select();
            }
        }
        if (Config.jsonData.getModeAdsInterstitialMix().equals("facebook")) {
            if (facebookAd.is_interstitial_ad_loaded()) {
                select();
                facebookAd.show_interstitial_ad();
            } else {
                select();
            }
        }
        if (Config.jsonData.getModeAdsInterstitialMix().equals("appodeal")) {
            if (appodealAd.is_interstitial_ad_loaded()) {
                select();
                appodealAd.show_interstitial_ad();
            } else {
                select();
            }
        }
        if (Config.jsonData.getModeAdsInterstitialMix().equals("unity")) {
            if (unityAd.is_interstitial_ad_loaded()) {
                select();
                unityAd.show_interstitial_ad();
            } else {
                select();
            }
        }
        if (Config.jsonData.getModeAdsInterstitialMix().equals("adcolony")) {
            if (adColonyAd.is_interstitial_ad_loaded()) {
                select();
                adColonyAd.show_interstitial_ad();
            } else {
                select();
            }
        }
    }

    /**
     * The banner mode picks one provider for frameLayoutAds. The native flag turns the admob,
     * facebook or appodeal slot into a native ad, and unity only gets createBanner. Facebook's
     * non-native case makes a native banner with no separate show call.
     */
    public void createBannerAds() {
        if (Config.jsonData != null) {
            if (Config.jsonData.getModeAdsBanner().equals("admob")) {
                if (Config.jsonData.isModeAdsNative()) {
                    admobAd.createNative(frameLayoutAds);
                    admobAd.show_native_ad(true);
                } else {
                    admobAd.createBanner(frameLayoutAds);
                    admobAd.show_banner_ad(true);
                }
            }
            if (Config.jsonData.getModeAdsBanner().equals("facebook")) {
                if (Config.jsonData.isModeAdsNative()) {
                    facebookAd.createNative(frameLayoutAds);
                    facebookAd.show_native_ad(true);
                } else {
                    facebookAd.createNativeBanner(frameLayoutAds);
                }
            }
            if (Config.jsonData.getModeAdsBanner().equals("appodeal")) {
                if (Config.jsonData.isModeAdsNative()) {
                    appodealAd.createNative(frameLayoutAds);
                    appodealAd.show_banner_ad();
                } else {
                    appodealAd.createBanner(frameLayoutAds);
                    appodealAd.show_banner_ad();
                }
            }
            if (Config.jsonData.getModeAdsBanner().equals("unity")) {
                unityAd.createBanner(frameLayoutAds);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only the admob wrapper receives resume and pause.
        admobAd.onMainResume();
    }

    @Override
    protected void onDestroy() {
        // The admob and facebook wrappers are told before super.onDestroy() runs.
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
