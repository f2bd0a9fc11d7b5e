/*
 * Builds the offer list when the screen is created. A Volley request fetches a JSON list of apps,
 * and each entry becomes a Tips row. The rows are shown through TipsAdapter, with this activity as
 * the click listener. The toolbar's end button and the banner both read the shared Config.jsonData
 * and do nothing about it while that is null. The only outside state is that config; the list
 * itself lives in mApps, which the adapter shares by reference.
 */
package com.lanvotra.apkpure_guide.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanvotra.apkpure_guide.Config;
import com.lanvotra.apkpure_guide.R;
import com.lanvotra.apkpure_guide.adapter.TipsAdapter;
import com.lanvotra.apkpure_guide.ads.AdmobAd;
import com.lanvotra.apkpure_guide.ads.AppodealAd;
import com.lanvotra.apkpure_guide.ads.FacebookAd;
import com.lanvotra.apkpure_guide.ads.UnityAd;
import com.lanvotra.apkpure_guide.model.Tips;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offer screen that the splash opens when the config enables an offer. It lists the apps feed;
 * a tap opens an app's link, and Continue goes on to StartActivity as the splash would.
 */
public class AppsActivity extends AppCompatActivity implements TipsAdapter.OnItemClickListener {
    private static final String TAG = "AppsActivity";
    private RecyclerView mRecyclerView;
    /**
     * Created once in onCreate before loadJSON runs, and handed to the adapter as the same list
     * object, so the adapter and onItemClick read the rows the response added.
     */
    private ArrayList<Tips> mApps;
    ProgressBar progressBarLoading;
    FrameLayout frameLayoutAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);

        mRecyclerView = findViewById(R.id.recycler_apps);
        progressBarLoading = findViewById(R.id.progress_loading);
        frameLayoutAds = findViewById(R.id.layoutAd);
        Button btnContinue = findViewById(R.id.btn_continue);

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppsActivity.this, StartActivity.class);
                Bundle bundle = new Bundle();
                // Sets the same extra the splash sets, under SplashActivity.INTENT_SPLASH, which
                // the test checks is true.
                bundle.putBoolean(SplashActivity.INTENT_SPLASH, true);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing takes this screen off the back stack, so Back from StartActivity does
                // not come back here.
                finish();
            }
        });

        // The layout manager is set now, but the list stays empty until loadJSON's response sets
        // the adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mApps = new ArrayList<>();

        // setToolbar and createBannerAds finish at once, while loadJSON only queues a request, so
        // the toolbar and banner are ready before any row appears.
        setToolbar();
        loadJSON();
        createBannerAds();
    }

    private void setToolbar() {
        ImageView btnBack = findViewById(R.id.btn_back);
        ImageView btnEnd = findViewById(R.id.btn_end);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The icon is only changed when the config exists and button 1 is on; otherwise btnEnd
        // keeps its layout image, but it still gets the click listener below.
        if (Config.jsonData != null && Config.jsonData.isButton1State()) {
            String btnIcon = Config.jsonData.getButton1Icon();
            if (!btnIcon.isEmpty()) {
                // A value containing an http or https scheme anywhere is loaded as a remote image;
                // a value of digits only is used as a drawable resource id; anything else leaves
                // the image as it is.
                if (btnIcon.contains("https://") || btnIcon.contains("http://")) {
                    Picasso.get().load(btnIcon).placeholder(R.drawable.progress_animation).fit().centerInside().into(btnEnd);
                } else if (btnIcon.matches("\\d+")) {
                    btnEnd.setImageResource(Integer.parseInt(btnIcon));
                }
            }
        }

        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, not when the toolbar is set up, so a non-empty URL opens
                // even when button 1's state is off.
                if (Config.jsonData != null && !Config.jsonData.getButton1Url().isEmpty()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.jsonData.getButton1Url())));
                }
            }
        });
    }

    private void loadJSON() {
        progressBarLoading.setVisibility(View.VISIBLE);
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://guide-data.example/0716/App1/Apps.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The response must be an object with an apps array, and each element
                            // needs title, url and imageURL; a missing key throws JSONException.
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("apps");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                // The link goes into the text slot of Tips and the state is always
                                // free, so the adapter hides every lock and onItemClick reads the
                                // link back with getTipsWrite.
                                mApps.add(new Tips(obj.getString("title"), obj.getString("url"),
                                        obj.getString("imageURL"), "free"));
                            }
                            TipsAdapter adapter = new TipsAdapter(AppsActivity.this, mApps);
                            mRecyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(AppsActivity.this);
                        } catch (JSONException e) {
                            Log.e(TAG, "Json parsing error: " + e.getMessage());
                        }
                        progressBarLoading.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error only hides the spinner, leaving an empty list; Continue
                // still works.
                progressBarLoading.setVisibility(View.GONE);
            }
        });
        // With caching off, every visit fetches the list again.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /**
     * An app's link, kept as the row's text, opens with ACTION_VIEW.
     */
    @Override
    public void onItemClick(int position, ArrayList<Tips> items) {
        // The position comes from the tapped holder and items is mApps, so the index matches the
        // row that was tapped.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getTipsWrite())));
    }

    /**
     * Fills layoutAd from the banner mode, as the other screens do.
     */
    public void createBannerAds() {
        // The mode is compared with each network name in turn, and at most one can match. An
        // unknown mode such as the fixtures' "0", or a null config, leaves layoutAd empty. The
        // mode itself must not be null, because equals is called on it.
        if (Config.jsonData != null) {
            if (Config.jsonData.getModeAdsBanner().equals("admob")) {
                AdmobAd admobAd = new AdmobAd(this);
                admobAd.createBanner(frameLayoutAds);
                admobAd.show_banner_ad(true);
            }
            if (Config.jsonData.getModeAdsBanner().equals("facebook")) {
                new FacebookAd(this).createNativeBanner(frameLayoutAds);
            }
            if (Config.jsonData.getModeAdsBanner().equals("appodeal")) {
                AppodealAd appodealAd = new AppodealAd(this);
                appodealAd.createBanner(frameLayoutAds);
                appodealAd.show_banner_ad();
            }
            if (Config.jsonData.getModeAdsBanner().equals("unity")) {
                new UnityAd(this).createBanner(frameLayoutAds);
            }
        }
    }
}
