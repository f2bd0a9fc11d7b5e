/*
 * Acts as the entry screen: it checks connectivity, fetches a remote JSON config into the shared
 * Config.jsonData, and decides whether the app may start. When online, onCreate fetches at once;
 * otherwise it calls check() to show the retry layout. A successful parse calls check(), which
 * either blocks by version or calls open(). open shows a notice dialog unless it was dismissed
 * with the box checked, then goes to AppsActivity or StartActivity depending on the offer flags.
 * The Try Again button and the Volley failure paths re-enter this cycle, and onDestroy stops the
 * request queue.
 */
package com.lanvotra.apkpure_guide.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanvotra.apkpure_guide.Config;
import com.lanvotra.apkpure_guide.R;
import com.lanvotra.apkpure_guide.model.JsonData;
import com.lanvotra.apkpure_guide.utils.PrivacyPolicy;
import com.lanvotra.apkpure_guide.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Extra key that open() sets to true in the Intent it sends to StartActivity.
     */
    public static final String INTENT_SPLASH = "intent_splash";
    RelativeLayout relativeLayoutNoWifi;
    TextView btnTryAgain;
    /**
     * Read by check() for versionCode; it stays null if the package lookup throws.
     */
    PackageInfo infoApp;
    RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        relativeLayoutNoWifi = findViewById(R.id.layout_no_wifi);
        btnTryAgain = findViewById(R.id.btn_try_again);
        // One Volley queue per instance of this screen; loadAllData adds to it and onDestroy stops
        // it.
        queue = Volley.newRequestQueue(SplashActivity.this);

        PackageManager manager = getPackageManager();
        try {
            // Only versionCode is read from the result, so the GET_ACTIVITIES detail goes unused
            // here.
            infoApp = manager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });

        // A connection type of 0 is taken as offline; check() then shows the retry layout without
        // fetching.
        if(!(Utils.getConnectionType(SplashActivity.this) == 0)){
            loadAllData();
        }else{
            check();
        }

    }


    /**
     * Order matters. No connection shows the retry layout with Try Again enabled. With config
     * loaded, an "all" value blocks every version and a numeric value blocks only the matching
     * versionCode. Both blocks disable Try Again, so they last for this launch. Otherwise the
     * layout is hidden and the app moves on. Without config, the layout is shown and the fetch is
     * retried; a failed fetch enables Try Again again.
     */
    private void check(){
        if(Utils.getConnectionType(SplashActivity.this) == 0) {
            relativeLayoutNoWifi.setVisibility(View.VISIBLE);
            btnTryAgain.setEnabled(true);
        } else {
            if (Config.jsonData!=null){
                // Example: mode_off_version "all" blocks every build, "12" blocks only versionCode
                // 12, and any other number lets the app continue.
                if (Config.jsonData.getModeOffVersion().equals("all")) {
                    relativeLayoutNoWifi.setVisibility(View.VISIBLE);
                    btnTryAgain.setEnabled(false);
                } else if (Integer.parseInt(Config.jsonData.getModeOffVersion()) == infoApp.versionCode) {
                    relativeLayoutNoWifi.setVisibility(View.VISIBLE);
                    btnTryAgain.setEnabled(false);
                } else {
                    relativeLayoutNoWifi.setVisibility(View.GONE);
                    btnTryAgain.setEnabled(false);
                    // open(false) lets the saved preference decide whether the notice dialog comes
                    // first.
                    open(false);
                }
            } else {
                relativeLayoutNoWifi.setVisibility(View.VISIBLE);
                // Try Again is disabled while the fetch runs, so one fetch moves on at most once;
                // a successful parse calls check() again and moves on.
                btnTryAgain.setEnabled(false);
                loadAllData();
            }
        }
    }

    private void open(boolean act){
        // prefImportant defaults to false, so the notice appears on first launch and whenever it
        // was last closed with the box unchecked.
        SharedPreferences MyPrefsDialog = getSharedPreferences("PrefDialog", MODE_PRIVATE);
        boolean dialogState = MyPrefsDialog.getBoolean("prefImportant", false);
        if (dialogState || act){
            // Any one of the three offer flags sends the user to AppsActivity. Config.jsonData is
            // read without a null check, so callers reach this only after the config has loaded,
            // as check() and the dialog both do.
            if (Config.jsonData.isCpaBuildOfferState() || Config.jsonData.isOgAdsOfferState() || Config.jsonData.isLocalOfferState()) {
                startActivity(new Intent(SplashActivity.this, AppsActivity.class));
                // finish() removes the splash from the back stack, so Back from the next screen
                // does not return to it.
                finish();
            } else {
                Intent intent = new Intent(SplashActivity.this , StartActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean(INTENT_SPLASH, true);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        }else{
            showDialogImportant();
        }
    }


    /**
     * Builds and queues one GET for the config: the listener parses it and calls check(), and the
     * error listener shows the retry layout.
     */
    public void loadAllData(){
        // Every fetch goes through the screen's one queue; with caching turned off, every fetch
        // reads the current remote config.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://app-config.example/0716/App1/Data.json"
                , new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try {
                    // Every key is read with getX, which throws JSONException if the key is
                    // missing or has the wrong type. In that case Config.jsonData keeps its
                    // previous value, check() is not called and Try Again is offered.
                    JSONObject jObject = new JSONObject(response);
                    // Everything sits under a top-level config object, with nested objects for
                    // each ad network and for update, app, buttons, cpabuild, ogads and
                    // local_offer.
                    JSONObject dataConfig = jObject.getJSONObject("config");
                    String modeAdsBanner = dataConfig.getString("mode_ads_banner");
                    String modeAdsInterstitial = dataConfig.getString("mode_ads_interstitial");
                    String modeAdsInterstitialMix = dataConfig.getString("mode_ads_interstitial_mix");
                    boolean modeAdsNative = dataConfig.getBoolean("mode_ads_native_enabled");
                    String modeAdsRewarded = dataConfig.getString("mode_ads_rewarded");
                    JSONObject dataFacebook = dataConfig.getJSONObject("facebook");
                    String facebookBannerId = dataFacebook.getString("facebook_banner_id");
                    String facebookInterstitialId = dataFacebook.getString("facebook_interstitial_id");
                    String facebookNativeId = dataFacebook.getString("facebook_native_id");
                    String facebookNativeBannerId = dataFacebook.getString("facebook_native_banner_id");
                    JSONObject dataAdmob = dataConfig.getJSONObject("admob");
                    String admobUnitId = dataAdmob.getString("admob_unit_id");
                    String admobBannerId = dataAdmob.getString("admob_banner_id");
                    String admobInterstitialId = dataAdmob.getString("admob_interstitial_id");
                    String admobNativeId = dataAdmob.getString("admob_native_id");
                    String admobRewardedId = dataAdmob.getString("admob_rewarded_id");
                    JSONObject dataAppodeal = dataConfig.getJSONObject("appodeal");
                    String appodealAppKey = dataAppodeal.getString("appodeal_app_key");
                    JSONObject dataUnity = dataConfig.getJSONObject("unity");
                    String unityAppId = dataUnity.getString("unity_app_id");
                    String unityBannerId = dataUnity.getString("unity_banner_id");
                    String unityInterstitialId = dataUnity.getString("unity_interstitial_id");
                    String unityRewardedId = dataUnity.getString("unity_rewarded_id");
                    JSONObject dataAdColony = dataConfig.getJSONObject("adcolony");
                    String adcolonyAppId = dataAdColony.getString("adcolony_app_id");
                    String adcolonyInterstitialId = dataAdColony.getString("adcolony_interstitial_id");
                    String adcolonyRewardedId = dataAdColony.getString("adcolony_rewarded_id");

                    JSONObject dataUpdate = dataConfig.getJSONObject("update");
                    boolean updateState = dataUpdate.getBoolean("update_state");
                    String updateTitle = dataUpdate.getString("update_title");
                    String updateMsg = dataUpdate.getString("update_msg");
                    String updateAction = dataUpdate.getString("update_action");
                    boolean enableUpdateClosed = dataUpdate.getBoolean("enable_update_closed");

                    JSONObject dataApp = dataConfig.getJSONObject("app");
                    // Kept as text; check() compares it with "all" or parses it as a version code.
                    String modeOffVersion = dataApp.getString("mode_off_version");

                    // button1 carries state, name, icon and url; button2 and button3 carry only
                    // state and url.
                    JSONObject dataButton = dataConfig.getJSONObject("buttons");
                    JSONObject dataButton1 = dataButton.getJSONObject("button1");
                    boolean button1State = dataButton1.getBoolean("button_state");
                    String button1Name = dataButton1.getString("button_name");
                    String button1Icon = dataButton1.getString("button_icon");
                    String button1Url = dataButton1.getString("button_url");
                    JSONObject dataButton2 = dataButton.getJSONObject("button2");
                    boolean button2State = dataButton2.getBoolean("button_state");
                    String button2Url = dataButton2.getString("button_url");
                    JSONObject dataButton3 = dataButton.getJSONObject("button3");
                    boolean button3State = dataButton3.getBoolean("button_state");
                    String button3Url = dataButton3.getString("button_url");

                    JSONObject dataCpa = dataConfig.getJSONObject("cpabuild");
                    boolean cpabuildOfferState = dataCpa.getBoolean("cpabuild_offer_state");
                    String cpabuildOfferUserId = dataCpa.getString("cpabuild_offer_user_id");
                    String cpabuildOfferApiKey = dataCpa.getString("cpabuild_offer_api_key");
                    JSONObject dataOGAds = dataConfig.getJSONObject("ogads");
                    boolean ogadsOfferState = dataOGAds.getBoolean("ogads_offer_state");
                    String ogadsOfferUserId = dataOGAds.getString("ogads_offer_user_id");

                    JSONObject dataLocal = dataConfig.getJSONObject("local_offer");
                    boolean localOfferState = dataLocal.getBoolean("local_offer_state");

                    // The object is built only after every key has parsed, so a partial config is
                    // never published. Config.jsonData is static and is read later by check(),
                    // open() and other screens such as SelectLanguageActivity.
                    Config.jsonData = new JsonData(admobUnitId, admobBannerId, admobInterstitialId, admobRewardedId,
                            admobNativeId, facebookBannerId, facebookInterstitialId, facebookNativeId,
                            facebookNativeBannerId, unityAppId, unityBannerId, unityInterstitialId,
                            unityRewardedId, appodealAppKey, adcolonyAppId, adcolonyInterstitialId,
                            adcolonyRewardedId, modeAdsBanner, modeAdsInterstitial,
                            modeAdsInterstitialMix, modeAdsRewarded, modeAdsNative, modeOffVersion,
                            updateState, updateTitle, updateMsg, updateAction, enableUpdateClosed, button1State,
                            button1Name, button1Icon, button1Url, button2State, button2Url, button3State, button3Url, cpabuildOfferState,
                            cpabuildOfferUserId, cpabuildOfferApiKey, ogadsOfferState, ogadsOfferUserId, localOfferState);
                    // check() now takes its config-loaded branch and either blocks this version or
                    // moves on.
                    check();
                }catch (JSONException e){
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    relativeLayoutNoWifi.setVisibility(View.VISIBLE);
                    btnTryAgain.setEnabled(true);
                }

            }
        }, new Response.ErrorListener()
        {
            // Network errors keep the config as it was and do not call check(); Try Again is
            // offered.
            @Override
            public void onErrorResponse(VolleyError error)
            {
                relativeLayoutNoWifi.setVisibility(View.VISIBLE);
                btnTryAgain.setEnabled(true);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads getParams only to build a request body, so on this GET the empty
                // map sends nothing.
                return new HashMap<>();
            }
        };
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    private void showDialogImportant() {
        final Dialog dialog = new Dialog(SplashActivity.this);
        // Not cancelable, so Back or a tap outside cannot close it; only OK leaves the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_important);
        // Replaces the dialog window's default background with a transparent one behind the
        // layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView titleDialog = dialog.findViewById(R.id.title);
        TextView msgDialog = dialog.findViewById(R.id.msg);
        Button btnOk = dialog.findViewById(R.id.btn_ok);
        final CheckBox checkBox = dialog.findViewById(R.id.checkbox_show_again);

        titleDialog.setText(getResources().getString(R.string.text_important));

        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY needs API 24 (N); older devices use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            msgDialog.setText(Html.fromHtml(PrivacyPolicy.getImportant(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            msgDialog.setText(Html.fromHtml(PrivacyPolicy.getImportant()));
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                SharedPreferences mySettings = getSharedPreferences("PrefDialog", MODE_PRIVATE);
                SharedPreferences.Editor editor = mySettings.edit();

                // The checkbox decides what is saved: checked stores true and skips the notice on
                // later launches, unchecked stores false so it returns.
                if (checkBox.isChecked()) {
                    editor.putBoolean("prefImportant", true);
                } else {
                    editor.putBoolean("prefImportant", false);
                }
                editor.apply();
                // open(true) moves on whatever value was just saved, so closing the dialog never
                // reopens it.
                open(true);

            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue created in onCreate before the activity is torn down.
        queue.stop();
        super.onDestroy();
    }
}
