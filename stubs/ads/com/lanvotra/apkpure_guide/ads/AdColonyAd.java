/*
 * Stand-in for the AdColony wrapper: no ad network here (see StandInAd).
 */
package com.lanvotra.apkpure_guide.ads;

import android.app.Activity;

public class AdColonyAd extends StandInAd {

    public interface Callback extends StandInAd.Callback {
    }

    public AdColonyAd(Activity activity) {
        super(activity, "adcolony");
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
