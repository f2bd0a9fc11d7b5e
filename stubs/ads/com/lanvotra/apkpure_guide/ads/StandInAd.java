/*
 * Stand-in, not an ad network. The ad networks' SDKs can't be reached here and are not rebuilt:
 * AdmobAd, FacebookAd, UnityAd, AppodealAd and AdColonyAd are plain stand-ins built on this class.
 * By default a network fills nothing: no interstitial loads, a banner slot stays empty, a rewarded
 * video fails to load. Only a test's own call to fill(network) makes that one network fill.
 */
package com.lanvotra.apkpure_guide.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class StandInAd {
    private static volatile String fillingNetwork;

    /**
     * Tests only: the network ("admob", "facebook", ...) that fills from now on; null for none.
     */
    public static void fill(String network) {
        fillingNetwork = network;
    }

    public interface Callback {
        void onRewarded(Boolean data);

        void onAdLoaded();

        void onAdFailedToLoad();
    }

    private final Activity activity;
    private final String network;
    private volatile boolean interstitialLoaded;
    private boolean rewardedLoaded;
    private Callback rewardedCallback;
    private View slotView;

    StandInAd(Activity activity, String network) {
        this.activity = activity;
        this.network = network;
    }

    private boolean fills() {
        return network.equals(fillingNetwork);
    }

    public void createInterstitial() {
        interstitialLoaded = fills();
    }

    public boolean is_interstitial_ad_loaded() {
        return interstitialLoaded;
    }

    /**
     * A shown interstitial is used up.
     */
    public void show_interstitial_ad() {
        // Nothing is put on screen; a real interstitial covers the activity until it is closed.
        interstitialLoaded = false;
    }

    /**
     * A filling network puts a plain placeholder, named after it and the format, in the slot.
     */
    protected void fillSlot(FrameLayout slot, String format) {
        if (!fills()) {
            return;
        }
        TextView placeholder = new TextView(activity);
        placeholder.setText(network + " " + format + " ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.rgb(255, 224, 130));
        placeholder.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        slot.removeAllViews();
        slot.addView(placeholder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        slotView = placeholder;
    }

    protected void showSlot(boolean show) {
        if (slotView != null) {
            slotView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected void loadRewarded(Callback callback) {
        rewardedCallback = callback;
        rewardedLoaded = fills();
        if (rewardedLoaded) {
            // The callback runs inside this call, before createRewardedVideo returns, whereas an
            // ad network's SDK loads over the network and answers later.
            callback.onAdLoaded();
        } else {
            callback.onAdFailedToLoad();
        }
    }

    protected boolean rewardedLoaded() {
        return rewardedLoaded;
    }

    /**
     * A loaded rewarded video, once shown, is used up and rewards.
     */
    protected void showRewarded() {
        if (rewardedLoaded) {
            rewardedLoaded = false;
            rewardedCallback.onRewarded(true);
        }
    }
}
