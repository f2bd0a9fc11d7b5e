/*
 * Stand-in for the Appodeal wrapper: no ad network here (see StandInAd).
 */
package com.lanvotra.apkpure_guide.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AppodealAd extends StandInAd {

    public interface Callback extends StandInAd.Callback {
    }

    public AppodealAd(Activity activity) {
        super(activity, "appodeal");
    }

    public void createBanner(FrameLayout layoutAd) {
        fillSlot(layoutAd, "banner");
    }

    public void createNative(FrameLayout layoutAd) {
        fillSlot(layoutAd, "native");
    }

    public void show_banner_ad() {
        showSlot(true);
    }

    public void createRewardedVideo(Callback callback) {
        loadRewarded(callback);
    }

    public boolean isRewardedVideoLoaded() {
        return rewardedLoaded();
    }

    /**
     * Plays no video; a loaded one rewards at once.
     */
    public void showRewardedVideoAd() {
        showRewarded();
    }
}
