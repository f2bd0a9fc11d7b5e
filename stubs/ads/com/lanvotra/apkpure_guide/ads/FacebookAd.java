/*
 * Stand-in for the Facebook Audience Network wrapper: no ad network here (see StandInAd).
 */
package com.lanvotra.apkpure_guide.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class FacebookAd extends StandInAd {

    public FacebookAd(Activity activity) {
        super(activity, "facebook");
    }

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

    /**
     * No ad is requested; a text placeholder goes in at once, or nothing does.
     */
    public void createNativeBanner(FrameLayout layoutAd) {
        fillSlot(layoutAd, "native banner");
    }

    // The stand-in holds no SDK views, so there is nothing to free.
    public void onMainDestroy() {
    }
}
