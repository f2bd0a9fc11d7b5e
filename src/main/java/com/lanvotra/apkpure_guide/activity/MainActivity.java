/*
 * Shows a menu screen whose buttons, icon and labels come from the shared Config.jsonData, and
 * routes most taps through an interstitial-ad step before opening a link or another screen. A tap
 * on any menu button except the first records the chosen destination in boolean flags.
 * showInterstitialAds then uses the configured primary and mix networks to show a loaded ad, wait
 * through dialogLoading, or fall back to showInterTwo, and each completed path reaches start(),
 * which reads the flags to navigate. onCreate builds the ad wrappers before createBannerAds and
 * createInterstitialAds use them, and the lifecycle methods forward pause, resume and destroy to
 * some of those wrappers.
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
import com.squareup.picasso.Picasso;

public class MainActivity extends AppCompatActivity{

    private static final String TAG = "MainActivity";

    LinearLayout btnPlay;
    LinearLayout btnPlayTrendingGames;
    LinearLayout btnLiveTv;
    LinearLayout btnTips;
    TextView textBtnPlay;
    ImageView imageBtnPlay;

    /**
     * Each menu tap sets exactly one of these flags to true before the ad step. start() reads
     * them, possibly later from the AdsManager callback, so they must be assigned before
     * showInterstitialAds is called.
     */
    boolean isBtnPlayTrendingGames = false;
    boolean isBtnLiveTv = false;
    boolean isBtnTips = false;

    FrameLayout frameLayoutAds; // banner ads

    /**
     * Built once in onCreate; every create, show and lifecycle call below goes through these same
     * instances.
     */
    AdmobAd admobAd;
    FacebookAd facebookAd;
    UnityAd unityAd;
    AppodealAd appodealAd;
    AdColonyAd adColonyAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btnPlay = findViewById(R.id.btn_play);
        btnPlayTrendingGames = findViewById(R.id.btn_play_trending_games);
        btnLiveTv = findViewById(R.id.btn_live_tv);
        btnTips = findViewById(R.id.btn_tips);
        textBtnPlay = findViewById(R.id.text_btn_play);
        imageBtnPlay = findViewById(R.id.image_btn_play);
        frameLayoutAds = findViewById(R.id.layoutAd);

        // The wrappers must exist before createBannerAds and createInterstitialAds run at the end
        // of onCreate.
        admobAd = new AdmobAd(this);
        facebookAd = new FacebookAd(this);
        unityAd = new UnityAd(this);
        appodealAd = new AppodealAd(this);
        adColonyAd = new AdColonyAd(this);

        //button 1
        if (!Config.jsonData.isButton1State()) {
            // With button 1 turned off in the config, its view leaves the layout and its icon and
            // label are never applied.
            btnPlay.setVisibility(View.GONE);
        } else {
            // set icon
            String iconBtnTopLeft = Config.jsonData.getButton1Icon();
            // An empty icon string keeps the layout's default image.
            if (!iconBtnTopLeft.isEmpty()) {
                // Any icon containing an http or https prefix anywhere is treated as a remote
                // image: Picasso shows the progress drawable while loading and scales the result
                // to fit inside the view.
                if (iconBtnTopLeft.contains("https://") || iconBtnTopLeft.contains("http://")) {
                    Picasso.get()
                            .load(iconBtnTopLeft)
                            .placeholder(R.drawable.progress_animation)
                            .fit()
                            .centerInside()
                            .into(imageBtnPlay);
                } else if (iconBtnTopLeft.matches("\\d+")) {
                    // A decimal value is a drawable resource id; any other text keeps the
                    // layout's default image.
                    imageBtnPlay.setImageResource(Integer.parseInt(iconBtnTopLeft));
                }
            }
            // set text button
            if (!Config.jsonData.getButton1Name().isEmpty()) {
                // An empty name keeps the label from the layout.
                textBtnPlay.setText(Config.jsonData.getButton1Name());
            }
        }

        // button 2
        if (!Config.jsonData.isButton2State()) {
            // Buttons 2 and 3 are only hidden or left visible here; their icons and labels are not
            // configured, and btnTips has no config check at all.
            btnPlayTrendingGames.setVisibility(View.GONE);
        }

        // button 3
        if (!Config.jsonData.isButton3State()) {
            btnLiveTv.setVisibility(View.GONE);
        }

        // Button 1 opens its URL directly, skipping both the interstitial step and the flags.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
            }
        });

        btnPlayTrendingGames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three flags are reassigned so an earlier choice cannot reach start(). For
                // example, tapping Live TV after Trending leaves only isBtnLiveTv true.
                isBtnPlayTrendingGames = true;
                isBtnLiveTv = false;
                isBtnTips = false;
                // Passing true lets a primary ad that is not yet loaded fall back to the loading
                // dialog.
                showInterstitialAds(true);
            }
        });

        btnLiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isBtnPlayTrendingGames = false;
                isBtnLiveTv = true;
                isBtnTips = false;
                showInterstitialAds(true);
            }
        });

        btnTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isBtnPlayTrendingGames = false;
                isBtnLiveTv = false;
                isBtnTips = true;
                showInterstitialAds(true);
            }
        });

        // Banners are set up before interstitials are requested; both skip all ad work when
        // Config.jsonData is null.
        setToolbar();
        createBannerAds(); // create banner , show banner

        createInterstitialAds();
    }

    /**
     * Wires the toolbar: the back icon closes this screen, and the end icon mirrors button 1's
     * icon and opens button 1's URL.
     */
    private void setToolbar() {

        ImageView ivBack = findViewById(R.id.btn_back);
        final ImageView ivEnd = findViewById(R.id.btn_end);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        if (Config.jsonData != null) {
            if (Config.jsonData.isButton1State()) {

                String icon = Config.jsonData.getButton1Icon();
                if (!icon.isEmpty()) {
                    if (icon.contains("https://") || icon.contains("http://")) {
                        Picasso.get()
                                .load(icon)
                                .placeholder(R.drawable.progress_animation)
                                .fit()
                                .centerInside()
                                .into(ivEnd);
                    } else if (icon.matches("\\d+")) {
                        // The digits must fit in an int, since Integer.parseInt throws on a longer
                        // number such as 99999999999.
                        ivEnd.setImageResource(Integer.parseInt(icon));
                    }
                }

            }
        }

        ivEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty URL makes the tap do nothing.
                if (!Config.jsonData.getButton1Url().isEmpty()) {
                    Uri uri = Uri.parse(Config.jsonData.getButton1Url());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    MainActivity.this.startActivity(goToMarket);
                }
            }
        });
    }

    /**
     * Opens button 1's URL with an ACTION_VIEW intent, letting the system pick the handler; an
     * empty URL does nothing.
     */
    private void play() {
        if (!Config.jsonData.getButton1Url().isEmpty()) {
            Uri uri = Uri.parse(Config.jsonData.getButton1Url());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        }
    }

    /**
     * Opens button 2's URL inside WebViewActivity, passing it as the "url" extra; an empty URL
     * opens nothing and leaves the user on this screen.
     */
    private void playTrendingGame() {
        if (!Config.jsonData.getButton2Url().isEmpty()) {
            String url = Config.jsonData.getButton2Url();
            Intent intent = new Intent(this, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Behaves like playTrendingGame, but uses button 3's URL.
     */
    private void live() {
        if (!Config.jsonData.getButton3Url().isEmpty()) {
            String url = Config.jsonData.getButton3Url();
            Intent intent = new Intent(this, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Opens the tips screen unconditionally; no URL is involved.
     */
    private void tips() {
        startActivity(new Intent(this, TipsActivity.class));
    }

    private void back() {
        finish();
    }

    /**
     * Navigates to the destination whose flag is set, checking in order so the first true flag
     * wins. With no flag set, as when only button 1 has been used, it does nothing.
     */
    private void start() {
        if (isBtnPlayTrendingGames) {
            playTrendingGame();
        } else if (isBtnLiveTv) {
            live();
        } else if (isBtnTips) {
            tips();
        }
    }

    /**
     * Hands all five wrappers to AdsManager with a callback. When the callback reports an ad
     * loaded, showInterstitialAds(false) tries again; otherwise navigation happens without an ad.
     */
    public void dialogLoading() {

        new AdsManager(this, 8, admobAd, appodealAd, facebookAd, unityAd, adColonyAd, new AdsManager.Callback() {
            @Override
            public void processData(Boolean loaded) {
                if (loaded) {
                    // Passing false sends a primary ad that is still missing to showInterTwo
                    // rather than back to dialogLoading, so the wait happens at most once per tap.
                    showInterstitialAds(false);
                } else {
                    start();
                }
            }
        }).execute();
    }

    /**
     * Requests an interstitial from each network named as either the primary or the mix mode, so
     * showInterTwo has a prepared ad to fall back on. When both modes name the same network, it is
     * created once, because each network has a single check.
     */
    public void createInterstitialAds(){
        // Interstitial Ads
        if (Config.jsonData != null) {
            if (Config.jsonData.getModeAdsInterstitial().equals("admob") || Config.jsonData.getModeAdsInterstitialMix().equals("admob"))
                admobAd.createInterstitial();
            if (Config.jsonData.getModeAdsInterstitial().equals("facebook") || Config.jsonData.getModeAdsInterstitialMix().equals("facebook"))
                facebookAd.createInterstitial();
            if (Config.jsonData.getModeAdsInterstitial().equals("appodeal") || Config.jsonData.getModeAdsInterstitialMix().equals("appodeal"))
                appodealAd.createInterstitial();
            if (Config.jsonData.getModeAdsInterstitial().equals("unity") || Config.jsonData.getModeAdsInterstitialMix().equals("unity"))
                unityAd.createInterstitial();
            if (Config.jsonData.getModeAdsInterstitial().equals("adcolony") || Config.jsonData.getModeAdsInterstitialMix().equals("adcolony"))
                adColonyAd.createInterstitial();
        }
    }

    /**
     * The flag chooses the fallback when the primary network has no loaded ad: true waits through
     * dialogLoading, false goes to showInterTwo. Each branch compares against a distinct mode
     * string, so at most one of them runs.
     */
    private void showInterstitialAds(boolean dialogLoading){

        if (dialogLoading){
            if (Config.jsonData != null) {
                // Mode "0" navigates with no ad.
                if (Config.jsonData.getModeAdsInterstitial().equals("0")) {
                    start();
                }

                if (Config.jsonData.getModeAdsInterstitial().equals("admob")) {
                    if (admobAd.is_interstitial_ad_loaded()){
                        // start() is issued before the show call, so navigation does not depend on
                        // the ad closing.
                        start();
                        admobAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }

                if (Config.jsonData.getModeAdsInterstitial().equals("facebook")){
                    if (facebookAd.is_interstitial_ad_loaded()) {
                        start();
                        facebookAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }

                if (Config.jsonData.getModeAdsInterstitial().equals("appodeal")){
                    if (appodealAd.is_interstitial_ad_loaded()) {
                        start();
                        appodealAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }

                if (Config.jsonData.getModeAdsInterstitial().equals("unity")){
                    if (unityAd.is_interstitial_ad_loaded()) {
                        start();
                        unityAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }

                if (Config.jsonData.getModeAdsInterstitial().equals("adcolony")){
                    if (adColonyAd.is_interstitial_ad_loaded()) {
                        start();
                        adColonyAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }

            } else {
                // Without config there is no ad to show, so the tap navigates straight away.
                start();
            }
        } else {

            if (Config.jsonData != null) {
                if (Config.jsonData.getModeAdsInterstitial().equals("0")) {
                    start();
                }

                if (Config.jsonData.getModeAdsInterstitial().equals("admob")) {
                    if (admobAd.is_interstitial_ad_loaded()){
                        start();
                        admobAd.show_interstitial_ad();
                    } else {
                        // On this second pass, a missing primary ad falls to the mix network
                        // instead of waiting again.
                        showInterTwo();
                    }
                }

                if (Config.jsonData.getModeAdsInterstitial().equals("facebook")){
                    if (facebookAd.is_interstitial_ad_loaded()) {
                        start();
                        facebookAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }

                if (Config.jsonData.getModeAdsInterstitial().equals("appodeal")){
                    if (appodealAd.is_interstitial_ad_loaded()) {
                        start();
                        appodealAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }

                if (Config.jsonData.getModeAdsInterstitial().equals("unity")){
                    if (unityAd.is_interstitial_ad_loaded()) {
                        start();
                        unityAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }

                if (Config.jsonData.getModeAdsInterstitial().equals("adcolony")){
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
     * Fallback to the mix network. It is reached only from the non-null branch of
     * showInterstitialAds, so Config.jsonData is not checked here. Navigation always happens,
     * with the chosen mix ad when it is loaded.
     */
    private void showInterTwo(){
        // matches requires the whole string to equal one of the names, so a value such as "0", ""
        // or "admob2" navigates here and all five branches below are skipped.
        if (!Config.jsonData.getModeAdsInterstitialMix().matches("admob|facebook|appodeal|unity|adcolony")) {
            start();
        }

        // At most one of these branches matches, and only when the check above did not, so start()
        // runs exactly once whether or not the mix ad was loaded.
        if (Config.jsonData.getModeAdsInterstitialMix().equals("admob")){
            if (admobAd.is_interstitial_ad_loaded()){
                start();
                admobAd.show_interstitial_ad();
            } else {
                start();
            }
        }

        if (Config.jsonData.getModeAdsInterstitialMix().equals("facebook")){
            if (facebookAd.is_interstitial_ad_loaded()){
                start();
                facebookAd.show_interstitial_ad();
            } else {
                start();
            }
        }

        if (Config.jsonData.getModeAdsInterstitialMix().equals("appodeal")){
            if (appodealAd.is_interstitial_ad_loaded()){
                start();
                appodealAd.show_interstitial_ad();
            } else {
                start();
            }
        }

        if (Config.jsonData.getModeAdsInterstitialMix().equals("unity")){
            if (unityAd.is_interstitial_ad_loaded()){
                start();
                unityAd.show_interstitial_ad();
            } else {
                start();
            }
        }

        if (Config.jsonData.getModeAdsInterstitialMix().equals("adcolony")){
            if (adColonyAd.is_interstitial_ad_loaded()){
                start();
                adColonyAd.show_interstitial_ad();
            } else {
                start();
            }
        }
    }

    /**
     * Adds a banner to frameLayoutAds for the configured banner network. Admob and Appodeal get an
     * explicit show call after creation, Facebook uses a native banner, and Unity gets only
     * createBanner. Any other mode, or no config, adds no banner.
     */
    public void createBannerAds(){

        // Banner Ads
        if (Config.jsonData != null) {
            if (Config.jsonData.getModeAdsBanner().equals("admob")) {
                admobAd.createBanner(frameLayoutAds);
                admobAd.show_banner_ad(true);
            }

            if (Config.jsonData.getModeAdsBanner().equals("facebook"))
                facebookAd.createNativeBanner(frameLayoutAds);

            if (Config.jsonData.getModeAdsBanner().equals("appodeal")){
                appodealAd.createBanner(frameLayoutAds);
                appodealAd.show_banner_ad();
            }

            if (Config.jsonData.getModeAdsBanner().equals("unity"))
                unityAd.createBanner(frameLayoutAds);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the Admob wrapper receives resume and pause; Admob and Facebook are the only
        // wrappers told about destroy.
        admobAd.onMainResume();
    }

    @Override
    protected void onDestroy() {
        // Ad wrappers are torn down before super.onDestroy().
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
