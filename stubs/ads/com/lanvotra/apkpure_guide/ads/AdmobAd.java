/*
 * Stand-in for the AdMob wrapper: no ad network here (see StandInAd).
 */
package com.lanvotra.apkpure_guide.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdmobAd extends StandInAd {

    public interface Callback extends StandInAd.Callback {
    }

    public AdmobAd(Activity activity) {
        super(activity, "admob");
    }

    /**
     * No ad is requested; the slot gets a text placeholder at once, or is left as it is.
     */
    public void createBanner(FrameLayout layoutAd) {
        fillSlot(layoutAd, "banner");
    }

    public void show_banner_ad(boolean show) {
        showSlot(show);
    }

    public void createNative(FrameLayout layoutAd) {
        fillSlot(layoutAd, "native");
    }

    public void show_native_ad(boolean show) {
        showSlot(show);
    }

    public void createRewardedVideo(Callback callback) {
        loadRewarded(callback);
    }

    public boolean is_rewarded_video_loaded() {
        return rewardedLoaded();
    }

    public void show_rewarded_video() {
        showRewarded();
    }

    // The stand-in holds no SDK views, so the lifecycle has nothing to pause, resume or free.
    public void onMainResume() {
    }

    public void onMainPause() {
    }

    public void onMainDestroy() {
    }
}
