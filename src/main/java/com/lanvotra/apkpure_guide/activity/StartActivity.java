/*
 * Runs the start screen. It fills a configurable link button and the toolbar from the shared
 * Config.jsonData, may show an update dialog, and places banner and interstitial ads. The start
 * and share buttons both call showInterstitialAds(true). That call opens TwoActivity at once,
 * shows a loaded interstitial right after opening it, or waits through dialogLoading and
 * AdsManager. After the wait, showInterstitialAds(false) retries the primary provider and hands a
 * still-missing ad to showInterTwo, which tries the mix provider and opens TwoActivity either way.
 * The five ad wrappers are built in onCreate before any helper or click can use them.
 */
package com.lanvotra.apkpure_guide.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvotra.apkpure_guide.Config;
import com.lanvotra.apkpure_guide.R;
import com.lanvotra.apkpure_guide.ads.AdColonyAd;
import com.lanvotra.apkpure_guide.ads.AdmobAd;
import com.lanvotra.apkpure_guide.ads.AdsManager;
import com.lanvotra.apkpure_guide.ads.AppodealAd;
import com.lanvotra.apkpure_guide.ads.FacebookAd;
import com.lanvotra.apkpure_guide.ads.UnityAd;
import com.lanvotra.apkpure_guide.utils.Utils;
import com.squareup.picasso.Picasso;

public class StartActivity extends AppCompatActivity {

    private static final String TAG = StartActivity.class.getSimpleName();
    LinearLayout btnStart;

    LinearLayout btnShare;

    /**
     * Button 1's container, label and icon, driven by the config's button 1 fields.
     */
    LinearLayout btnPlay;
    TextView textBtnPlay;
    ImageView imageBtnPlay;
    /**
     * Host view that createBannerAds fills with a banner or native ad.
     */
    FrameLayout frameLayoutAds;

    /**
     * One wrapper per ad provider, each built with this activity. The ad helpers choose among them
     * by matching the provider names in the config modes.
     */
    AdmobAd admobAd;
    FacebookAd facebookAd;
    UnityAd unityAd;
    AppodealAd appodealAd;
    AdColonyAd adColonyAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        btnPlay = findViewById(R.id.btn_play);
        btnShare = findViewById(R.id.btn_share);
        btnStart = findViewById(R.id.btn_start);

        textBtnPlay = findViewById(R.id.text_btn_play);
        imageBtnPlay = findViewById(R.id.image_btn_play);
        frameLayoutAds = findViewById(R.id.layoutAd);
        // The wrappers must exist before setToolbar, the ad setup at the end of onCreate and any
        // click, because all of them read these fields.
        admobAd = new AdmobAd(this);
        facebookAd = new FacebookAd(this);
        unityAd = new UnityAd(this);
        appodealAd = new AppodealAd(this);
        adColonyAd = new AdColonyAd(this);


        //Mostras boton con nombre o oculta
        if (!Config.jsonData.isButton1State()) {
            // With button 1 switched off, the whole container leaves the layout and its icon and
            // label are not filled.
            btnPlay.setVisibility(View.GONE);
        } else {
            String btnIcon = Config.jsonData.getButton1Icon();
            if (!btnIcon.isEmpty()) {
                if (btnIcon.contains("https://") || btnIcon.contains("http://") ) {
                    Picasso.get()
                            .load(btnIcon)
                            .placeholder(R.drawable.progress_animation)
                            .fit()
                            .centerInside()
                            .into(imageBtnPlay);
                } else if (btnIcon.matches("\\d+")) {
                    imageBtnPlay.setImageResource(Integer.parseInt(btnIcon));
                }
            }
            // An empty name keeps the label text defined in the layout.
            if (!Config.jsonData.getButton1Name().isEmpty()) {
                textBtnPlay.setText(Config.jsonData.getButton1Name());
            }
        }


        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL makes the click do nothing. Otherwise the URL goes out as an
                // ACTION_VIEW intent to any app that can open it.
                if (!Config.jsonData.getButton1Url().isEmpty()) {
                    Uri uri = Uri.parse(Config.jsonData.getButton1Url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });


        // Start and share run the same ad-then-navigate flow, so both end on TwoActivity.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAds(true);
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAds(true);
            }
        });


        // These run last because they need the views and ad wrappers assigned above.
        setToolbar();
        checkUpdate();
        createBannerAds();
        createInterstitialAds();

    }


    private void setToolbar() {
        ImageView btnBack;
        ImageView btnEnd;
        btnBack = findViewById(R.id.btn_back);
        btnEnd = findViewById(R.id.btn_end);
        // Back is hidden on this screen and its click handler is empty.
        btnBack.setVisibility(View.GONE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The end button copies button 1's icon with the same URL-or-resource-id rule as onCreate.
        // It does so only when the config is loaded and button 1 is on; otherwise the layout image
        // stays.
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
        // The listener is set whatever happened to the icon, so tapping the end button opens
        // button 1's URL whenever that URL is non-empty.
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Config.jsonData.getButton1Url().isEmpty()) {
                    Uri uri = Uri.parse(Config.jsonData.getButton1Url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * The update dialog appears only when the launching intent carries INTENT_SPLASH set to true
     * and the config's update state is on. A missing extra reads as false.
     */
    private void checkUpdate() {
        // getExtras() gives null for an intent with no extras, so the bundle is checked before the
        // flag is read.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boolean fromSplash = bundle.getBoolean(SplashActivity.INTENT_SPLASH, false);
            if (fromSplash) {
                if (Config.jsonData != null && Config.jsonData.isUpdateState()) {
                    Utils.showDialogUpdate(this);
                }
            }
        }

    }

    /**
     * Each branch of the ad flow ends here. It opens TwoActivity without finishing this screen,
     * which stays below it in the back stack.
     */
    private void start() {
        startActivity(new Intent(this, TwoActivity.class));
    }

    //Waits for the interstitial ads, then shows one or continues
    public void dialogLoading() {
        // AdsManager receives all five wrappers and answers through processData. True leads to
        // showInterstitialAds(false), whose not-loaded branches go to showInterTwo instead of back
        // here, so one click waits at most once. False skips the ad and opens TwoActivity.
        AdsManager adsManager = new AdsManager(this, 8,
                admobAd, appodealAd, facebookAd, unityAd, adColonyAd,
                new AdsManager.Callback() {
                    @Override
                    public void processData(Boolean stateAds) {
                        if (stateAds) {
                            showInterstitialAds(false);
                        } else {
                            start();
                        }
                    }
                });
        adsManager.execute();
    }

    /**
     * A provider's interstitial is created when either the primary or the mix mode names it, so
     * the provider showInterTwo may fall back to has its ad requested too. For example, primary
     * "admob" with mix "unity" creates two interstitials. A provider named in both modes is
     * created once, because each provider has a single check.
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
     * firstInter chooses what happens to an ad that is not loaded yet: true waits through
     * dialogLoading, false moves on to showInterTwo. Mode "0" means no interstitial and opens
     * TwoActivity at once, as a null config does. With a loaded ad, TwoActivity is started first
     * and the ad's show call comes second.
     */
    private void showInterstitialAds(boolean firstInter) {
        if (firstInter) {
            if (Config.jsonData != null) {
                if (Config.jsonData.getModeAdsInterstitial().equals("0")) {
                    start();
                }
                // The mode is one string compared with distinct literals, so at most one of these
                // checks runs its body.
                if (Config.jsonData.getModeAdsInterstitial().equals("admob")) {
                    if (admobAd.is_interstitial_ad_loaded()) {
                        start();
                        admobAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("facebook")) {
                    if (facebookAd.is_interstitial_ad_loaded()) {
                        start();
                        facebookAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("appodeal")) {
                    if (appodealAd.is_interstitial_ad_loaded()) {
                        start();
                        appodealAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("unity")) {
                    if (unityAd.is_interstitial_ad_loaded()) {
                        start();
                        unityAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("adcolony")) {
                    if (adColonyAd.is_interstitial_ad_loaded()) {
                        start();
                        adColonyAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
            } else {
                start();
            }
        } else {
            // The second pass runs after the wait. A primary ad that is still not loaded passes to
            // the mix provider instead of starting another wait.
            if (Config.jsonData != null) {
                if (Config.jsonData.getModeAdsInterstitial().equals("0")) {
                    start();
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("admob")) {
                    if (admobAd.is_interstitial_ad_loaded()) {
                        start();
                        admobAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("facebook")) {
                    if (facebookAd.is_interstitial_ad_loaded()) {
                        start();
                        facebookAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("appodeal")) {
                    if (appodealAd.is_interstitial_ad_loaded()) {
                        start();
                        appodealAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("unity")) {
                    if (unityAd.is_interstitial_ad_loaded()) {
                        start();
                        unityAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("adcolony")) {
                    if (adColonyAd.is_interstitial_ad_loaded()) {
                        start();
                        adColonyAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
            } else {
                start();
            }
        }
    }

    /**
     * Each path through here opens TwoActivity. A mix mode that is not exactly one of the five
     * names goes straight on, because matches needs the whole string to equal one alternative. A
     * named provider shows its ad only if loaded, after TwoActivity starts. For example, mix
     * "facebook" with nothing loaded just calls start().
     */
    private void showInterTwo() {
        if (!Config.jsonData.getModeAdsInterstitialMix().matches("admob|facebook|appodeal|unity|adcolony")) {
            start();
        }
        if (Config.jsonData.getModeAdsInterstitialMix().equals("admob")) {
            if (admobAd.is_interstitial_ad_loaded()) {
                start();
                admobAd.show_interstitial_ad();
            } else {
                start();
            }
        }
        if (Config.jsonData.getModeAdsInterstitialMix().equals("facebook")) {
            if (facebookAd.is_interstitial_ad_loaded()) {
                start();
                facebookAd.show_interstitial_ad();
            } else {
                start();
            }
        }
        if (Config.jsonData.getModeAdsInterstitialMix().equals("appodeal")) {
            if (appodealAd.is_interstitial_ad_loaded()) {
                start();
                appodealAd.show_interstitial_ad();
            } else {
                start();
            }
        }
        if (Config.jsonData.getModeAdsInterstitialMix().equals("unity")) {
            if (unityAd.is_interstitial_ad_loaded()) {
                start();
                unityAd.show_interstitial_ad();
            } else {
                start();
            }
        }
        if (Config.jsonData.getModeAdsInterstitialMix().equals("adcolony")) {
            if (adColonyAd.is_interstitial_ad_loaded()) {
                start();
                adColonyAd.show_interstitial_ad();
            } else {
                start();
            }
        }
    }


    /**
     * The banner mode picks one provider for frameLayoutAds. For admob, facebook and appodeal,
     * isModeAdsNative swaps the banner for a native ad. Facebook's non-native case builds a native
     * banner with no separate show call, and unity only gets createBanner. Appodeal calls
     * show_banner_ad in both cases.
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
        // Only the admob wrapper is told about resume and pause.
        admobAd.onMainResume();
    }

    @Override
    protected void onDestroy() {
        // Both the admob and facebook wrappers are told before super.onDestroy() runs.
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
