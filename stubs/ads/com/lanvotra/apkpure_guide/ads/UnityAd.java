/*
 * Stand-in for the Unity Ads wrapper: no ad network here (see StandInAd).
 */
package com.lanvotra.apkpure_guide.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class UnityAd extends StandInAd {

    public interface Callback extends StandInAd.Callback {
    }

    public UnityAd(Activity activity) {
        super(activity, "unity");
    }

    public void createBanner(FrameLayout layoutAd) {
        fillSlot(layoutAd, "banner");
    }

    public void createRewardedVideo(Callback callback) {
        loadRewarded(callback);
    }

    public boolean is_rewarded_video_loaded() {
        return rewardedLoaded();
    }

    /**
     * Plays no video; a loaded one rewards at once.
     */
    public void show_rewarded_video_ad() {
        showRewarded();
    }
}
