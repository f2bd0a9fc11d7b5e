/*
 * Loads a list of tips from a remote JSON feed into a RecyclerView and puts ads, chosen by the
 * mode strings in Config.jsonData, in front of each tip's detail screen. Tapping a tip whose state
 * is "free" goes through the interstitial path (primary network, then a loading wait, then the mix
 * network) before DetailsActivity opens. Any other tip opens a dialog offering a rewarded video,
 * and a granted reward saves that tip's list position so this and later loads show it as free. The
 * ad objects are built once in onCreate, but the mode strings are read again on each call, so only
 * the matching network is used. The fields currentItem and position hold the last tapped tip and
 * are read by goToDetail and setRewarded.
 */
package com.lanvotra.apkpure_guide.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanvotra.apkpure_guide.Config;
import com.lanvotra.apkpure_guide.R;
import com.lanvotra.apkpure_guide.adapter.TipsAdapter;
import com.lanvotra.apkpure_guide.ads.AdColonyAd;
import com.lanvotra.apkpure_guide.ads.AdmobAd;
import com.lanvotra.apkpure_guide.ads.AdsManager;
import com.lanvotra.apkpure_guide.ads.AppodealAd;
import com.lanvotra.apkpure_guide.ads.FacebookAd;
import com.lanvotra.apkpure_guide.ads.UnityAd;
import com.lanvotra.apkpure_guide.model.Tips;
import com.lanvotra.apkpure_guide.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's click listener, but it is only registered once the feed response has built
 * the adapter, so no taps arrive before the list exists.
 */
public class TipsActivity extends AppCompatActivity implements TipsAdapter.OnItemClickListener {
    private static final String TAG = "TipsActivity";
    private RecyclerView mRecyclerView;
    private TipsAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Built empty in buildRecycleView and filled by the feed response. Tip states are changed in
     * place on these objects, and adapter positions index straight into this list.
     */
    private ArrayList<Tips> mTips;
    private RequestQueue mRequestQueue;
    ProgressBar progressBarLoading;
    FrameLayout frameLayoutAds;
    /**
     * Set on every tap and read later by goToDetail and setRewarded, so a reward that arrives late
     * is applied to the most recently tapped tip.
     */
    Tips currentItem;
    /**
     * Adapter position of currentItem, saved as the unlock key when a reward is granted.
     */
    int position;
    AdmobAd admobAd;
    FacebookAd facebookAd;
    UnityAd unityAd;
    AppodealAd appodealAd;
    AdColonyAd adColonyAd;

    /**
     * One Dialog reused for every locked tip. Its content is rebuilt on each showDialogVideo call.
     */
    Dialog dialogVideoAd;
    /**
     * Points at the unlock button of the most recent showDialogVideo call. setTextButton updates
     * this button.
     */
    Button btnUnlockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);

        mRecyclerView = findViewById(R.id.recycler_tips);
        progressBarLoading = findViewById(R.id.progress_loading);
        frameLayoutAds = findViewById(R.id.layoutAd);

        admobAd = new AdmobAd(this);
        facebookAd = new FacebookAd(this);
        unityAd = new UnityAd(this);
        appodealAd = new AppodealAd(this);
        adColonyAd = new AdColonyAd(this);

        dialogVideoAd = new Dialog(this);

        setToolbar();
        buildRecycleView();
        // Returns at once. The list appears only when the response arrives, so the ad setup below
        // runs while the feed is still loading.
        loadJSON();

        createBannerAds();
        createInterstitialAds();

        // Rewarded video is prepared only when a config exists and its mode is not "0". With mode
        // "0", loadJSON marks every "vip" tip free, so the dialog path is not needed for them.
        if (Config.jsonData != null) {
            if (!Config.jsonData.getModeAdsRewardedVideo().equals("0")) {

                createRewardedVideoAd();
            }
        }
    }

    private void setToolbar() {
        ImageView backButton = findViewById(R.id.btn_back);
        ImageView endButton = findViewById(R.id.btn_end);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // The icon value is either an http(s) URL loaded by Picasso or a drawable resource id
        // written as a decimal string. Any other text keeps the layout's image.
        if (Config.jsonData != null) {
            if (Config.jsonData.isButton1State()) {
                String iconButton1 = Config.jsonData.getButton1Icon();
                if (!iconButton1.isEmpty()) {
                    if (iconButton1.contains("https://") || iconButton1.contains("http://")) {
                        Picasso.get()
                                .load(iconButton1)
                                .placeholder(R.drawable.progress_animation)
                                .fit()
                                .centerInside()
                                .into(endButton);
                    } else if (iconButton1.matches("\\d+")) {
                        endButton.setImageResource(Integer.parseInt(iconButton1));
                    }
                }
            }
        }

        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time. No config or an empty URL makes the tap do nothing.
                if (Config.jsonData != null && !Config.jsonData.getButton1Url().isEmpty()) {
                    Uri uri = Uri.parse(Config.jsonData.getButton1Url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }

    private void buildRecycleView() {
        // The RecyclerView's own size does not follow its content. The adapter is attached later,
        // in the response handler.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLayoutManager);

        mTips = new ArrayList<>();
    }

    private void loadJSON() {
        progressBarLoading.setVisibility(View.VISIBLE);
        // The queue is kept in a field so onDestroy can stop it. Because onCreate always calls
        // this method, the field is set before onDestroy runs.
        mRequestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://guide-data.example/0716/App1/Data.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "lanvotra" array throws JSONException, which is caught
                            // below. No adapter is attached in that case, so the list stays empty.
                            JSONArray jsonArray = jsonObject.getJSONArray("lanvotra");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);

                                // Each entry needs all four string keys. One missing key ends the
                                // whole parse before the adapter is set, even if earlier entries
                                // were already added to mTips.
                                String tipsName = obj.getString("title");
                                String tipsWrite = obj.getString("written");
                                String tipsState = obj.getString("state");
                                String tipsImage = obj.getString("imageURL");
                                // The constructor takes name, written text, image and state in
                                // that order, which is not the order the keys are read in.
                                mTips.add(new Tips(tipsName, tipsWrite,tipsImage, tipsState));
                                Log.e(TAG, tipsName);
                            }

                            // Indexes of tips unlocked earlier through rewarded videos
                            List<String> tipsIds = Utils.loadArray(TipsActivity.this);

                            if (Config.jsonData != null) {
                                // Example: with rewarded mode "0", a feed with states "vip",
                                // "free", "vip" becomes three "free" tips. Any other mode instead
                                // frees only the positions saved by setRewarded.
                                if (Config.jsonData.getModeAdsRewardedVideo().equals("0")) {
                                    for (int i = 0; i < mTips.size(); i++) {
                                        Tips tipCall = mTips.get(i);
                                        String state = tipCall.getTipsState();
                                        if (state.equals("vip"))
                                            tipCall.setTipsState("free");
                                    }
                                } else {
                                    for (int i = 0; i < tipsIds.size(); i++) {
                                        String serial = tipsIds.get(i);
                                        // Saved entries are list positions as strings, not tip
                                        // ids. They index the feed in response order, so
                                        // reordering or removing feed entries changes which tips
                                        // count as unlocked; a position past a shorter feed is
                                        // skipped.
                                        int index = Integer.parseInt(serial);
                                        if (index < mTips.size()) {
                                            Tips tipCall = mTips.get(index);
                                            tipCall.setTipsState("free");
                                        }
                                    }
                                }
                            }

                            // Built after the states are adjusted, so the first render already
                            // shows unlocked tips as free.
                            mAdapter = new TipsAdapter(TipsActivity.this, mTips);

                            mRecyclerView.setAdapter(mAdapter);
                            mAdapter.setOnItemClickListener(TipsActivity.this);
                        } catch (JSONException e) {
                            Log.e(TAG, "Json parsing error: " + e.getMessage());
                        }

                        // Runs after a successful parse and after a caught parse error alike, so
                        // the spinner never stays up once a response has arrived.
                        progressBarLoading.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the spinner is hidden and the list stays empty. Nothing
                // retries the request.
                progressBarLoading.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<>();
            }
        };
        // Caching is off, so every launch fetches the feed again instead of reusing a stored copy.
        stringRequest.setShouldCache(false);
        mRequestQueue.add(stringRequest);
    }

    @Override
    public void onItemClick(int position, ArrayList<Tips> mItems) {
        this.position = position;
        // Reads from mTips instead of mItems. The adapter was built on mTips, so the same position
        // indexes the same tip in both.
        currentItem = mTips.get(position);
        // Only the exact state "free" takes the interstitial path. "vip" or any other state opens
        // the unlock dialog.
        if (currentItem.getTipsState().equals("free")) {
            showInterstitialAds(true);
        } else {
            showDialogVideo();
        }
    }

    private void back() {
        finish();
    }

    private void goToDetail() {
        // DetailsActivity receives the title, text and image URL under these three bundle keys.
        Intent intent = new Intent(TipsActivity.this, DetailsActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("text_title", currentItem.getTipsName());
        bundle.putString("text_write", currentItem.getTipsWrite());
        bundle.putString("image_url", currentItem.getTipsImage());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void dialogLoading() {
        // The AdsManager callback decides the next step. Example: primary "admob" not loaded on
        // the tap, so this runs; true calls showInterstitialAds(false), which shows admob if it is
        // ready or else falls back to showInterTwo, and false opens the detail screen without an
        // ad.
        AdsManager task = new AdsManager(this, 8, admobAd, appodealAd, facebookAd, unityAd, adColonyAd, new AdsManager.Callback() {
            @Override
            public void processData(Boolean data) {
                if (data) {
                    showInterstitialAds(false);
                } else {
                    goToDetail();
                }
            }
        });
        task.execute();
    }

    public void createInterstitialAds() {
        if (Config.jsonData != null) {
            // A network is prepared if it matches either the primary or the mix mode. showInterTwo
            // depends on the mix network having been prepared here.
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
     * firstInter is true for a direct tap and false when called back from dialogLoading() after its
     * wait. On the second pass, a primary network that is still not loaded falls through to
     * showInterTwo() instead of dialogLoading(). This keeps the loader to at most once per tap.
     */
    private void showInterstitialAds(boolean firstInter) {
        if(firstInter){
            if (Config.jsonData != null) {
                // Mode "0" opens the detail screen with no ad. The branches compare against
                // distinct values, so at most one of them runs.
                if (Config.jsonData.getModeAdsInterstitial().equals("0")) {
                    goToDetail();
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("admob")) {
                    if (admobAd.is_interstitial_ad_loaded()) {
                        // The detail activity is started first and the ad is shown afterwards. The
                        // same order is used in every branch below.
                        goToDetail();
                        admobAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("facebook")) {
                    if (facebookAd.is_interstitial_ad_loaded()) {
                        goToDetail();
                        facebookAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }

                if (Config.jsonData.getModeAdsInterstitial().equals("appodeal")) {
                    if (appodealAd.is_interstitial_ad_loaded()) {
                        goToDetail();
                        appodealAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }

                if (Config.jsonData.getModeAdsInterstitial().equals("unity")) {
                    if (unityAd.is_interstitial_ad_loaded()) {
                        goToDetail();
                        unityAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }

                if (Config.jsonData.getModeAdsInterstitial().equals("adcolony")) {
                    if (adColonyAd.is_interstitial_ad_loaded()) {
                        goToDetail();
                        adColonyAd.show_interstitial_ad();
                    } else {
                        dialogLoading();
                    }
                }

            } else {
                goToDetail();
            }
        }else{
            if (Config.jsonData != null) {
                // Same dispatch as the first pass, except that an ad that is still not loaded goes
                // to the mix network instead of back to the loader.
                if (Config.jsonData.getModeAdsInterstitial().equals("0")) {
                    goToDetail();
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("admob")) {
                    if (admobAd.is_interstitial_ad_loaded()) {
                        goToDetail();
                        admobAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }
                if (Config.jsonData.getModeAdsInterstitial().equals("facebook")) {
                    if (facebookAd.is_interstitial_ad_loaded()) {
                        goToDetail();
                        facebookAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }

                if (Config.jsonData.getModeAdsInterstitial().equals("appodeal")) {
                    if (appodealAd.is_interstitial_ad_loaded()) {
                        goToDetail();
                        appodealAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }

                if (Config.jsonData.getModeAdsInterstitial().equals("unity")) {
                    if (unityAd.is_interstitial_ad_loaded()) {
                        goToDetail();
                        unityAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }

                if (Config.jsonData.getModeAdsInterstitial().equals("adcolony")) {
                    if (adColonyAd.is_interstitial_ad_loaded()) {
                        goToDetail();
                        adColonyAd.show_interstitial_ad();
                    } else {
                        showInterTwo();
                    }
                }


            } else {
                goToDetail();
            }
        }
    }

    /**
     * Fallback to the mix network. This is only reached from the non-null Config.jsonData branch
     * of showInterstitialAds(false). If the mix network has no ad loaded, or the mix mode matches
     * no network, the detail screen opens without an ad.
     */
    private void showInterTwo(){
        // String.matches must match the whole mode string, so "0" or an empty mix mode opens the
        // detail screen at once. This check and the equals checks below exclude each other, so
        // each call opens the detail screen exactly once.
        if (!Config.jsonData.getModeAdsInterstitialMix().matches("admob|facebook|appodeal|unity|adcolony")) {
            goToDetail();
        }
        if (Config.jsonData.getModeAdsInterstitialMix().equals("admob")) {
            if (admobAd.is_interstitial_ad_loaded()) {
                goToDetail();
                admobAd.show_interstitial_ad();
            } else {
                goToDetail();
            }
        }
        if (Config.jsonData.getModeAdsInterstitialMix().equals("facebook")) {
            if (facebookAd.is_interstitial_ad_loaded()) {
                goToDetail();
                facebookAd.show_interstitial_ad();
            } else {
                goToDetail();
            }
        }

        if (Config.jsonData.getModeAdsInterstitialMix().equals("appodeal")) {
            if (appodealAd.is_interstitial_ad_loaded()) {
                goToDetail();
                appodealAd.show_interstitial_ad();
            } else {
                goToDetail();
            }
        }

        if (Config.jsonData.getModeAdsInterstitialMix().equals("unity")) {
            if (unityAd.is_interstitial_ad_loaded()) {

                goToDetail();
                unityAd.show_interstitial_ad();
            } else {
                goToDetail();
            }
        }

        if (Config.jsonData.getModeAdsInterstitialMix().equals("adcolony")) {
            if (adColonyAd.is_interstitial_ad_loaded()) {
                goToDetail();
                adColonyAd.show_interstitial_ad();
            } else {
                goToDetail();
            }
        }
    }

    public void createBannerAds() {
        if (Config.jsonData != null) {
            // The banner is placed in frameLayoutAds. No branch handles "adcolony" or "0", so
            // those modes leave the frame empty.
            if (Config.jsonData.getModeAdsBanner().equals("admob")) {

                admobAd.createBanner(frameLayoutAds);
                admobAd.show_banner_ad(true);
            }
            if (Config.jsonData.getModeAdsBanner().equals("facebook")) {

                // With the native flag set, Facebook fills the frame with a native banner and
                // show_banner_ad is not called. Otherwise a standard banner is created and shown.
                if (Config.jsonData.isModeAdsNative()) {
                    facebookAd.createNativeBanner(frameLayoutAds);
                } else {
                    facebookAd.createBanner(frameLayoutAds);
                    facebookAd.show_banner_ad(true);
                }

            }

            if (Config.jsonData.getModeAdsBanner().equals("appodeal")) {
                appodealAd.createBanner(frameLayoutAds);
                // Appodeal's show call takes no argument, unlike those of the admob and facebook
                // banners.
                appodealAd.show_banner_ad();
            }

            if (Config.jsonData.getModeAdsBanner().equals("unity")) {

                // Unity only gets createBanner. No separate show call is made here.
                unityAd.createBanner(frameLayoutAds);
            }
        }
    }
    /**
     * The unlock button starts disabled with "Loading...". setTextButton() enables it at once if a
     * video is already loaded; otherwise setRewardedLoaded() enables it when the load finishes
     * while the dialog is open.
     */
    public void showDialogVideo() {
        // The dialog cannot be dismissed by back or by tapping outside, so only the unlock button
        // or the cancel icon closes it.
        dialogVideoAd.setCancelable(false);
        // Setting the content again on each call inflates new views, so the button and listeners
        // below belong to this showing only.
        dialogVideoAd.setContentView(R.layout.dialog_show_ad);
        // The window background is made transparent so that only the layout's own shapes are
        // drawn.
        dialogVideoAd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnUnlockDialog = dialogVideoAd.findViewById(R.id.btn_unlock);
        TextView tvTitleDialog = dialogVideoAd.findViewById(R.id.title);
        ImageView ivCancel = dialogVideoAd.findViewById(R.id.clear_dialog);

        btnUnlockDialog.setText("Loading...");
        btnUnlockDialog.setEnabled(false);

        setTextButton();

        btnUnlockDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed after the video is requested. The unlock itself only
                // happens later, through setRewarded().
                showRewardedVideoAd();
                dialogVideoAd.dismiss();
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogVideoAd.dismiss();
            }
        });
        dialogVideoAd.show();
    }

    /**
     * Only the network named by the rewarded mode is set up. All of them report back through
     * setRewarded() and setRewardedLoaded(), and load failures are ignored.
     */
    private void createRewardedVideoAd() {
        if (Config.jsonData != null) {
            // Mode "0" prepares nothing. Facebook has no rewarded branch here either.
            if (Config.jsonData.getModeAdsRewardedVideo().equals("0")) {
            }
            if (Config.jsonData.getModeAdsRewardedVideo().equals("admob")) {
                admobAd.createRewardedVideo(new AdmobAd.Callback() {
                    @Override
                    public void onRewarded(Boolean data) {
                        // A granted or refused reward both arrive here. setRewarded acts only on
                        // true.
                        setRewarded(data);
                    }

                    @Override
                    public void onAdLoaded() {
                        // Load completion may come after the dialog is open. setRewardedLoaded
                        // then enables the unlock button.
                        setRewardedLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad() {
                    }
                });
            }
            if (Config.jsonData.getModeAdsRewardedVideo().equals("appodeal")) {

                appodealAd.createRewardedVideo(new AppodealAd.Callback() {
                    @Override
                    public void onRewarded(Boolean data) {
                        setRewarded(data);
                    }

                    @Override
                    public void onAdLoaded() {
                        setRewardedLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad() {

                    }
                });
            }
            if (Config.jsonData.getModeAdsRewardedVideo().equals("unity")) {
                unityAd.createRewardedVideo(new UnityAd.Callback() {
                    @Override
                    public void onRewarded(Boolean data) {
                        setRewarded(data);
                    }

                    @Override
                    public void onAdLoaded() {
                        setRewardedLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad() {

                    }
                });
            }
            if (Config.jsonData.getModeAdsRewardedVideo().equals("adcolony")) {
                adColonyAd.createRewardedVideo(new AdColonyAd.Callback() {
                    @Override
                    public void onRewarded(Boolean data) {
                        setRewarded(data);
                    }

                    @Override
                    public void onAdLoaded() {
                        setRewardedLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad() {

                    }
                });
            }
        }
    }

    /**
     * Starts only the network that matches the rewarded mode. Whether the user earned the reward
     * is reported later through the callbacks registered in createRewardedVideoAd.
     */
    private void showRewardedVideoAd() {
        if (Config.jsonData != null) {
            if (Config.jsonData.getModeAdsRewardedVideo().equals("0")) {
            }
            if (Config.jsonData.getModeAdsRewardedVideo().equals("admob")) {
                admobAd.show_rewarded_video();
            }
            if (Config.jsonData.getModeAdsRewardedVideo().equals("appodeal")) {

                appodealAd.showRewardedVideoAd();
            }
            if (Config.jsonData.getModeAdsRewardedVideo().equals("unity")) {

                unityAd.show_rewarded_video_ad();
            }
            if (Config.jsonData.getModeAdsRewardedVideo().equals("adcolony")) {

                adColonyAd.show_rewarded_video_ad();
            }
        }
    }
    private void setRewarded(boolean data) {
        if (data) {
            // Example: finishing the video after tapping the third tip saves "2". On the next
            // launch loadJSON reads "2" and marks mTips.get(2) free.
            Utils.saveArray(TipsActivity.this, String.valueOf(position));
            currentItem.setTipsState("free");
            // Redraws the whole list so the tapped tip is shown as unlocked at once, without
            // reloading the feed.
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setRewardedLoaded() {
        // When the dialog is closed, nothing is updated here. The next showDialogVideo call runs
        // setTextButton itself and sees the loaded ad.
        if (dialogVideoAd.isShowing()) {
            setTextButton();
        }
    }

    private void setTextButton() {
        if (Config.jsonData != null) {
            // With mode "0" the dialog is dismissed instead of being given an unlock button.
            if (Config.jsonData.getModeAdsRewardedVideo().equals("0")) {
                dialogVideoAd.dismiss();
            }
            // The button is enabled only when the network named by the rewarded mode reports a
            // loaded video. Otherwise it keeps the disabled "Loading..." state set by
            // showDialogVideo.
            if (Config.jsonData.getModeAdsRewardedVideo().equals("admob")) {
                if (admobAd.is_rewarded_video_loaded()) {

                    btnUnlockDialog.setText(getResources().getText(R.string.text_unlock_ad));
                    btnUnlockDialog.setEnabled(true);
                }
            }
            if (Config.jsonData.getModeAdsRewardedVideo().equals("appodeal")) {
                if (appodealAd.isRewardedVideoLoaded()) {

                    btnUnlockDialog.setText(getResources().getText(R.string.text_unlock_ad));
                    btnUnlockDialog.setEnabled(true);
                }
            }
            if (Config.jsonData.getModeAdsRewardedVideo().equals("unity")) {
                if (unityAd.is_rewarded_video_loaded()) {

                    btnUnlockDialog.setText(getResources().getText(R.string.text_unlock_ad));
                    btnUnlockDialog.setEnabled(true);
                }
            }
            if (Config.jsonData.getModeAdsRewardedVideo().equals("adcolony")) {
                if (adColonyAd.is_rewarded_video_loaded()) {

                    btnUnlockDialog.setText(getResources().getText(R.string.text_unlock_ad));
                    btnUnlockDialog.setEnabled(true);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the AdMob object receives resume and pause.
        admobAd.onMainResume();
    }

    /**
     * Ad objects and the feed's request queue are released before super.onDestroy() while the
     * activity is still valid.
     */
    @Override
    protected void onDestroy() {
        // Only the AdMob and Facebook objects get a destroy call. The other networks are not
        // released here.
        admobAd.onMainDestroy();
        facebookAd.onMainDestroy();
        mRequestQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        admobAd.onMainPause();
    }
}
