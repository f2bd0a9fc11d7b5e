/*
 * Shows a language screen whose two buttons both lead to MainActivity, usually behind an
 * interstitial ad. onCreate builds one wrapper per ad network and wires the buttons. It then fills
 * the toolbar from the shared Config.jsonData, creates the banner and preloads the interstitials
 * named by the config's primary and mix modes. A tap calls showInterstitialAds(true). If the
 * primary ad is not ready, dialogLoading waits through AdsManager and re-enters with false, which
 * may hand off to showInterTwo for the mix network. The lifecycle methods forward resume, pause
 * and destroy to some of the ad wrappers.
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

public class SelectLanguageActivity extends AppCompatActivity {
    private static final String TAG = SelectLanguageActivity.class.getSimpleName();
    /**
     * Both buttons run the same ad-then-navigate flow; neither records a language choice in this
     * class.
     */
    LinearLayout btnEnglish, btnEditLanguage;
    FrameLayout frameLayoutAds;
    /**
     * One wrapper per network, created in onCreate; the create, show and lifecycle methods below
     * use them without null checks.
     */
    AdmobAd admobAd;
    FacebookAd facebookAd;
    UnityAd unityAd;
    AppodealAd appodealAd;
    AdColonyAd adColonyAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        btnEnglish = findViewById(R.id.btn_english);
        btnEditLanguage = findViewById(R.id.btn_edit_language);
        frameLayoutAds = findViewById(R.id.layoutAd);

        // The wrappers must exist before createBannerAds and createInterstitialAds run at the end
        // of onCreate, since both call into them.
        admobAd = new AdmobAd(SelectLanguageActivity.this);
        facebookAd = new FacebookAd(SelectLanguageActivity.this);
        unityAd = new UnityAd(SelectLanguageActivity.this);
        appodealAd = new AppodealAd(SelectLanguageActivity.this);
        adColonyAd = new AdColonyAd(SelectLanguageActivity.this);

        btnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAds(true);
            }
        });
        btnEditLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAds(true);
            }
        });
        // Order: the toolbar is set first, then the banner goes into layoutAd, then interstitial
        // loading starts before any tap can need an ad.
        setToolbar();
        createBannerAds();
        createInterstitialAds();

    }

    /**
     * Back only finishes this screen; the end icon and its link come from button1 in
     * Config.jsonData.
     */
    private void setToolbar(){
        ImageView btnBack = findViewById(R.id.btn_back);
        ImageView btnEnd = findViewById(R.id.btn_end);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // With no config, or with button1 turned off, the icon from the layout stays as it is.
        if (Config.jsonData!=null) {
            if (Config.jsonData.isButton1State()) {
                String button1Icon = Config.jsonData.getButton1Icon();
                if (!button1Icon.isEmpty()) {
                    // An icon containing an http or https scheme is fetched with Picasso. A
                    // numeric value is used as a drawable resource id; other text keeps the
                    // layout image.
                    if (button1Icon.contains("https://") || button1Icon.contains("http://")) {
                        // Picasso shows progress_animation until the image arrives, then scales it
                        // to fit inside the view.
                        Picasso.get()
                                .load(button1Icon)
                                .placeholder(R.drawable.progress_animation)
                                .fit()
                                .centerInside()
                                .into(btnEnd);
                    } else if (button1Icon.matches("\\d+")) {
                        // The digits are used directly as a resource id; a digit string beyond int
                        // range makes parseInt throw NumberFormatException.
                        btnEnd.setImageResource(Integer.parseInt(button1Icon));
                    }
                }
            }
        }
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded config, or with an empty URL, the tap does nothing.
                if (Config.jsonData != null && !Config.jsonData.getButton1Url().isEmpty()) {
                    // ACTION_VIEW lets the system pick a handler for the URL; if none exists,
                    // startActivity throws ActivityNotFoundException.
                    Uri uri = Uri.parse(Config.jsonData.getButton1Url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Starts MainActivity; this screen is not finished here.
     */
    private void done(){
        Intent intent = new Intent(SelectLanguageActivity.this , MainActivity.class);
        startActivity(intent);
    }

    private void back(){
        finish();
    }

    /**
     * Waits through AdsManager for an interstitial. With data true it retries with
     * firstInter=false, which can fall back to the mix network. With false it navigates without an
     * ad.
     */
    public void dialogLoading(){
        new AdsManager(SelectLanguageActivity.this, 8, admobAd, appodealAd, facebookAd
                ,unityAd, adColonyAd, new AdsManager.Callback() {
            @Override
            public void processData(Boolean data) {
                if(data){
                    showInterstitialAds(false);
                }else{
                    done();
                }
            }
        }).execute();
    }

    /**
     * A network's interstitial is created once if the primary mode, the mix mode or both name it.
     * For example, primary admob with mix unity creates exactly those two. Values that name no
     * network, such as 0, create nothing.
     */
    public void createInterstitialAds(){
        if (Config.jsonData!=null) {
            if (Config.jsonData.getModeAdsInterstitial().equals("admob") || Config.jsonData.getModeAdsInterstitialMix().equals("admob")) {
                admobAd.createInterstitial();
            }
            if (Config.jsonData.getModeAdsInterstitial().equals("facebook") || Config.jsonData.getModeAdsInterstitialMix().equals("facebook")) {
                facebookAd.createInterstitial();
            }
            if (Config.jsonData.getModeAdsInterstitial().equals("appodeal") || Config.jsonData.getModeAdsInterstitialMix().equals("appodeal")) {
                appodealAd.createInterstitial();
            }
            if (Config.jsonData.getModeAdsInterstitial().equals("unity") || Config.jsonData.getModeAdsInterstitialMix().equals("unity")) {
                unityAd.createInterstitial();
            }
            if (Config.jsonData.getModeAdsInterstitial().equals("adcolony") || Config.jsonData.getModeAdsInterstitialMix().equals("adcolony")) {
                adColonyAd.createInterstitial();
            }
        }
    }

    /**
     * firstInter=true comes from a tap: an unloaded primary ad starts dialogLoading.
     * firstInter=false comes after that wait: an unloaded primary goes to showInterTwo instead, so
     * the loading wait happens at most once per tap. Mode "0" or no config navigates straight away.
     */
    private void showInterstitialAds(boolean firstInter){
        if(firstInter){
            if (Config.jsonData!=null) {
                // Mode 0 means no interstitial. A value outside the six checked here matches no
                // branch, so the tap does nothing.
                if(Config.jsonData.getModeAdsInterstitial().equals("0")){ done(); }
                if(Config.jsonData.getModeAdsInterstitial().equals("admob")){
                    if(admobAd.is_interstitial_ad_loaded()){
                        // done() runs before show_interstitial_ad, so MainActivity is started
                        // first and the ad is shown afterwards; every branch below keeps that
                        // order.
                        done();
                        admobAd.show_interstitial_ad();
                    }
                    else { dialogLoading(); } }
                if(Config.jsonData.getModeAdsInterstitial().equals("facebook")){
                    if(facebookAd.is_interstitial_ad_loaded()){
                        done();
                        facebookAd.show_interstitial_ad();
                    }
                    else { dialogLoading(); } }
                if(Config.jsonData.getModeAdsInterstitial().equals("appodeal")){
                    if(appodealAd.is_interstitial_ad_loaded()){
                        done();
                        appodealAd.show_interstitial_ad();
                    }
                    else { dialogLoading(); } }
                if(Config.jsonData.getModeAdsInterstitial().equals("unity")){
                    if(unityAd.is_interstitial_ad_loaded()){
                        done();
                        unityAd.show_interstitial_ad();
                    }
                    else { dialogLoading(); } }
                if(Config.jsonData.getModeAdsInterstitial().equals("adcolony")){
                    if(adColonyAd.is_interstitial_ad_loaded()){
                        done();
                        adColonyAd.show_interstitial_ad();
                    }
                    else { dialogLoading(); } }
            }
            else { done(); }
        }else{
            // Same dispatch as above, except that an unready primary goes to showInterTwo. For
            // example, primary facebook not loaded with mix admob loaded shows the admob ad.
            if (Config.jsonData!=null) {
                if(Config.jsonData.getModeAdsInterstitial().equals("0")){ done(); }
                if(Config.jsonData.getModeAdsInterstitial().equals("admob")){
                    if(admobAd.is_interstitial_ad_loaded()){
                        done();
                        admobAd.show_interstitial_ad();
                    }
                    else { showInterTwo(); } }
                if(Config.jsonData.getModeAdsInterstitial().equals("facebook")){
                    if(facebookAd.is_interstitial_ad_loaded()){
                        done();
                        facebookAd.show_interstitial_ad();
                    }
                    else { showInterTwo(); } }
                if(Config.jsonData.getModeAdsInterstitial().equals("appodeal")){
                    if(appodealAd.is_interstitial_ad_loaded()){
                        done();
                        appodealAd.show_interstitial_ad();
                    }
                    else { showInterTwo(); } }
                if(Config.jsonData.getModeAdsInterstitial().equals("unity")){
                    if(unityAd.is_interstitial_ad_loaded()){
                        done();
                        unityAd.show_interstitial_ad();
                    }
                    else { showInterTwo(); } }
                if(Config.jsonData.getModeAdsInterstitial().equals("adcolony")){
                    if(adColonyAd.is_interstitial_ad_loaded()){
                        done();
                        adColonyAd.show_interstitial_ad();
                    }
                    else { showInterTwo(); } }
            }
            else { done(); }
        }
    }

    /**
     * Expects Config.jsonData to be non-null; it is reached only from the branch that checked it.
     * If the mix network has nothing loaded, or its mode is unrecognised, it moves on without an
     * ad.
     */
    private void showInterTwo(){
        // matches needs the whole string to be one of the five names, so a value like admob2 goes
        // straight to done().
        if(!Config.jsonData.getModeAdsInterstitialMix().matches("admob|facebook|appodeal|unity|adcolony")){ done(); }
        if(Config.jsonData.getModeAdsInterstitialMix().equals("admob")){
            // Every branch calls done() whether or not an ad is loaded; being loaded only decides
            // whether an ad is also shown.
            if(admobAd.is_interstitial_ad_loaded()){ done(); admobAd.show_interstitial_ad(); } else { done(); } }
        if(Config.jsonData.getModeAdsInterstitialMix().equals("facebook")){
            if(facebookAd.is_interstitial_ad_loaded()){ done(); facebookAd.show_interstitial_ad(); } else { done(); } }
        if(Config.jsonData.getModeAdsInterstitialMix().equals("appodeal")){
            if(appodealAd.is_interstitial_ad_loaded()){ done(); appodealAd.show_interstitial_ad(); } else { done(); } }
        if(Config.jsonData.getModeAdsInterstitialMix().equals("unity")){
            if(unityAd.is_interstitial_ad_loaded()){ done(); unityAd.show_interstitial_ad(); } else { done(); } }
        if(Config.jsonData.getModeAdsInterstitialMix().equals("adcolony")){
            if(adColonyAd.is_interstitial_ad_loaded()){ done(); adColonyAd.show_interstitial_ad(); } else { done(); } }
    }


    /**
     * Only the primary banner mode counts. With native enabled, admob, facebook and appodeal build
     * a native ad. Without it, admob and appodeal build a banner and facebook a native banner.
     * Unity always gets a banner, and adcolony or any other value leaves layoutAd empty.
     */
    public void createBannerAds(){
        if (Config.jsonData!=null) {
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
                    // Appodeal uses show_banner_ad in both cases, including after createNative.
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
        // The admob and facebook wrappers are released before super.onDestroy; the other three get
        // no destroy call here.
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
