/*
 * Shows one article passed in through intent extras (image URL, title, HTML body) and shows an
 * interstitial ad, picked by the shared Config.jsonData settings, when the user leaves. onCreate
 * builds the views, creates one wrapper per ad network and wires the toolbar, then creates the
 * banner and interstitials. Both the back key and the toolbar back icon call
 * showInterstitialAds(true). If the primary network's ad is not loaded, dialogLoading runs
 * AdsManager, whose callback either retries with showInterstitialAds(false) or finishes. That
 * retry falls through to showInterTwo for the secondary "mix" network. When Config.jsonData is
 * null, no ads are created and leaving simply finishes.
 */
package com.lanvotra.apkpure_guide.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class DetailsActivity extends AppCompatActivity{

    private static final String TAG = "DetailsActivity";
    private ImageView mImageTips;
    private TextView mTitle, mWritten;
    /**
     * Container that the banner or native banner of the chosen network is placed into.
     */
    FrameLayout frameLayoutAds;
    /**
     * One wrapper per network, all built in onCreate before setToolbar, so the click listeners and
     * the ad setup calls can rely on them being non-null.
     */
    AdmobAd admobAd;
    FacebookAd facebookAd;
    UnityAd unityAd;
    AppodealAd appodealAd;
    AdColonyAd adColonyAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        mImageTips = findViewById(R.id.image_tips);
        mTitle = findViewById(R.id.text_title);
        mWritten = findViewById(R.id.text_article);

        frameLayoutAds = findViewById(R.id.layoutAd);

        admobAd = new AdmobAd(this);
        facebookAd = new FacebookAd(this);
        unityAd = new UnityAd(this);
        appodealAd = new AppodealAd(this);
        adColonyAd = new AdColonyAd(this);

        setToolbar();

        // With no extras the views keep their layout defaults, but the toolbar and ads are still
        // set up.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Picasso.get().load(bundle.getString("image_url")).fit().centerInside().into(mImageTips);
            mTitle.setText(bundle.getString("text_title"));
            // The flag-taking Html.fromHtml overload exists only from API 24, so older devices use
            // the single-argument form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                mWritten.setText(Html.fromHtml(bundle.getString("text_write"), Html.FROM_HTML_MODE_LEGACY));
            } else {
                mWritten.setText(Html.fromHtml(bundle.getString("text_write")));
            }
        }

        // Interstitials are created here, well before any back press, so that
        // is_interstitial_ad_loaded has had time to become true by the time the user leaves.
        createBannerAds();
        createInterstitialAds();
    }

    private void setToolbar() {
        ImageView btn_back = findViewById(R.id.btn_back);
        ImageView btn_end = findViewById(R.id.btn_end);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAds(true);
            }
        });

        // The right-hand toolbar button is customised only when button 1 is enabled in the config;
        // otherwise it keeps its layout image and its click does nothing unless a URL is set.
        if (Config.jsonData != null && Config.jsonData.isButton1State()) {
            String miniIcon = Config.jsonData.getButton1Icon();
            if (!miniIcon.isEmpty()) {
                // Any value containing an http or https scheme is treated as a remote image and
                // loaded with a spinner placeholder.
                if (miniIcon.contains("https://") || miniIcon.contains("http://")) {
                    Picasso.get()
                            .load(miniIcon)
                            .placeholder(R.drawable.progress_animation)
                            .fit()
                            .centerInside()
                            .into(btn_end);
                } else if (miniIcon.matches("\\d+")) {
                    // a numeric icon value is a drawable resource id; other text keeps the layout
                    // image
                    btn_end.setImageResource(Integer.parseInt(miniIcon));
                }
            }
        }

        btn_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read again at click time, so a config refreshed after the screen
                // opened is honoured; an empty URL makes the click do nothing.
                if (Config.jsonData != null && !Config.jsonData.getButton1Url().isEmpty()) {
                    Uri uri = Uri.parse(Config.jsonData.getButton1Url());
                    Intent openUrl = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(openUrl);
                }
            }
        });
    }

    /**
     * Every exit path, ad or not, ends here.
     */
    private void back () {
        finish();
    }

    /**
     * The default back handling is replaced, so leaving always goes through the ad logic instead
     * of closing at once.
     */
    @Override
    public void onBackPressed(){
        showInterstitialAds(true);
    }

    /**
     * AdsManager is given every wrapper and reports through processData. true means try the
     * interstitial again without another loading step, false means leave now.
     */
    public void dialogLoading(){
        new AdsManager(this, 8, admobAd, appodealAd, facebookAd, unityAd, adColonyAd, new AdsManager.Callback() {
            @Override
            public void processData(Boolean isInterNow) {
                // The retry passes false, and that branch never calls dialogLoading again, so the
                // loading step runs at most once per back press.
                if(isInterNow) {
                    showInterstitialAds(false);
                }else {
                    back();
                }
            }
        }).execute();
    }

    /**
     * An interstitial is prepared for both the primary mode and the mix mode, so the fallback in
     * showInterTwo has a loaded ad to use. For example, mode "unity" with mix "admob" creates two
     * interstitials. Equal values create just one, because each network is checked once.
     */
    public void createInterstitialAds() {
        if(Config.jsonData != null) {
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
     * isInterNow true is the first attempt, which waits through dialogLoading if the ad is not
     * ready. false is the retry after loading, which falls back to the mix network instead of
     * waiting again.
     */
    private void showInterstitialAds (boolean isInterNow) {
        if (isInterNow) {
            if (Config.jsonData != null) {
                // "0" means no interstitial: finish straight away.
                if (Config.jsonData.getModeAdsInterstitial().equals("0")) {
                    back();
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("admob")) {
                    if (admobAd.is_interstitial_ad_loaded()) {
                        // finish() is requested before the ad is shown, in the same pass, so the
                        // screen is already marked to close when the ad appears.
                        back();
                        admobAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("facebook")) {
                    if (facebookAd.is_interstitial_ad_loaded()) {
                        back();
                        facebookAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("appodeal")) {
                    if (appodealAd.is_interstitial_ad_loaded()) {
                        back();
                        appodealAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("unity")) {
                    if (unityAd.is_interstitial_ad_loaded()) {
                        back();
                        unityAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("adcolony")) {
                    if (adColonyAd.is_interstitial_ad_loaded()) {
                        back();
                        adColonyAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
            } else {
                // Without config data there are no ads to show, so the screen just closes.
                back();
            }
        } else {
            if(Config.jsonData != null) {
                if (Config.jsonData.getModeAdsInterstitial().equals("0")) {
                    back();
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("admob")) {
                    if(admobAd.is_interstitial_ad_loaded()){
                        back();
                        admobAd.show_interstitial_ad();
                    }else {
                        // Example: mode "admob" still not loaded after the loading step, with mix
                        // "facebook" loaded, finishes and shows the Facebook interstitial.
                        showInterTwo();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("facebook")) {
                    if(facebookAd.is_interstitial_ad_loaded()){
                        back();
                        facebookAd.show_interstitial_ad();
                    }else {
                        showInterTwo();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("appodeal")) {
                    if(appodealAd.is_interstitial_ad_loaded()) {
                        back();
                        appodealAd.show_interstitial_ad();
                    }else {
                        showInterTwo();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("unity")) {
                    if(unityAd.is_interstitial_ad_loaded()){
                        back();
                        unityAd.show_interstitial_ad();
                    }else {
                        showInterTwo();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("adcolony")) {
                    if(adColonyAd.is_interstitial_ad_loaded()){
                        back();
                        adColonyAd.show_interstitial_ad();
                    }else {
                        showInterTwo();
                    }
                }
            }else {
                back();
            }
        }

    }

    /**
     * Called only from the branch where Config.jsonData was already checked non-null, which is why
     * it does no null check of its own.
     */
    private void showInterTwo() {

        // A mix value naming no known network (for example "0" or empty) just finishes.
        if(!Config.jsonData.getModeAdsInterstitialMix().matches("admob|facebook|appodeal|unity|adcolony")) {
            back();
        }
        // Each network branch finishes whether or not its ad is loaded, so this is the last chance
        // for an ad before the screen closes.
        if (Config.jsonData.getModeAdsInterstitialMix().equals("admob")) {
            if(admobAd.is_interstitial_ad_loaded()) {
                back();
                admobAd.show_interstitial_ad();
            } else {
                back();
            }
        }
        if(Config.jsonData.getModeAdsInterstitialMix().equals("facebook")) {
            if(facebookAd.is_interstitial_ad_loaded()) {
                back();
                facebookAd.show_interstitial_ad();
            } else {
                back();
            }
        }
        if(Config.jsonData.getModeAdsInterstitialMix().equals("appodeal")) {
            if(appodealAd.is_interstitial_ad_loaded()){
                back();
                appodealAd.show_interstitial_ad();
            } else {
                back();
            }
        }
        if(Config.jsonData.getModeAdsInterstitialMix().equals("unity")) {
            if(unityAd.is_interstitial_ad_loaded()) {
                back();
                unityAd.show_interstitial_ad();
            } else {
                back();
            }
        }
        if(Config.jsonData.getModeAdsInterstitialMix().equals("adcolony")) {
            if(adColonyAd.is_interstitial_ad_loaded()){
                back();
                adColonyAd.show_interstitial_ad();
            } else {
                back();
            }
        }
    }


    /**
     * Chooses the banner network from the banner mode alone; the interstitial settings play no
     * part here.
     */
    public void createBannerAds() {
        if (Config.jsonData != null) {
            if (Config.jsonData.getModeAdsBanner().equals("admob")) {
                admobAd.createBanner(frameLayoutAds);
                admobAd.show_banner_ad(true);
            }

            if (Config.jsonData.getModeAdsBanner().equals("facebook")) {
                // With the native flag set, a Facebook native banner fills the same container in
                // place of a standard banner, and no show call follows.
                if (Config.jsonData.isModeAdsNative()) {
                    facebookAd.createNativeBanner(frameLayoutAds);
                } else {
                    facebookAd.createBanner(frameLayoutAds);
                    facebookAd.show_banner_ad(true);
                }
            }

            if (Config.jsonData.getModeAdsBanner().equals("appodeal")) {
                appodealAd.createBanner(frameLayoutAds);
                appodealAd.show_banner_ad();

            }
            if (Config.jsonData.getModeAdsBanner().equals("unity")) {
                unityAd.createBanner(frameLayoutAds);
            }
        }
    }

    /**
     * Only the AdMob wrapper takes resume and pause calls.
     */
    @Override
    protected void onResume(){
        super.onResume();
        admobAd.onMainResume();
    }

    /**
     * The ad wrappers are released before super.onDestroy() runs.
     */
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
