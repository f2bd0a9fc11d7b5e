/*
 * Runs as an AsyncTask. onPreExecute shows the dialog on the main thread. doInBackground then
 * checks isLoaded every POLL_MILLIS on a worker thread until the deadline. onPostExecute dismisses
 * the dialog before it passes the result to the callback. All five wrappers must be non-null,
 * since isLoaded calls each one, and like any AsyncTask an instance can be executed only once.
 */
package com.lanvotra.apkpure_guide.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.widget.ProgressBar;

/**
 * The wait of the interstitial step: a loading dialog shows while it waits, up to the given
 * number of seconds, for any of the wrappers to report an interstitial loaded. The callback gets
 * true if one did, false if none did in time.
 */
public class AdsManager extends AsyncTask<Void, Void, Boolean> {

    public interface Callback {
        void processData(Boolean stateAds);
    }

    /**
     * The poll interval in milliseconds: how long a load can go unnoticed, against how often the
     * wrappers are asked.
     */
    private static final long POLL_MILLIS = 100;

    private final Dialog dialogLoading;
    private final int seconds;
    private final AdmobAd admobAd;
    private final AppodealAd appodealAd;
    private final FacebookAd facebookAd;
    private final UnityAd unityAd;
    private final AdColonyAd adColonyAd;
    private final Callback callback;

    public AdsManager(Activity activity, int seconds, AdmobAd admobAd, AppodealAd appodealAd,
                      FacebookAd facebookAd, UnityAd unityAd, AdColonyAd adColonyAd, Callback callback) {
        this.seconds = seconds;
        this.admobAd = admobAd;
        this.appodealAd = appodealAd;
        this.facebookAd = facebookAd;
        this.unityAd = unityAd;
        this.adColonyAd = adColonyAd;
        this.callback = callback;
        dialogLoading = new Dialog(activity);
        dialogLoading.setCancelable(false);
        dialogLoading.setContentView(new ProgressBar(activity));
        dialogLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onPreExecute() {
        dialogLoading.show();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // With seconds at 3, the deadline is now plus 3000 ms, so about 30 polls run. With zero or
        // negative seconds it returns false after the first failed check. An ad that is already
        // loaded returns true without any wait.
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (!isLoaded()) {
            if (System.currentTimeMillis() >= deadline) {
                return false;
            }
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                // An interruption ends the wait early, with one last check instead of a plain
                // false.
                return isLoaded();
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        // The dialog is dismissed first, so it is gone by the time the callback runs.
        dialogLoading.dismiss();
        callback.processData(loaded);
    }

    private boolean isLoaded() {
        // Stops at the first wrapper that reports a loaded interstitial; it is called from the
        // worker thread.
        return admobAd.is_interstitial_ad_loaded() || appodealAd.is_interstitial_ad_loaded()
                || facebookAd.is_interstitial_ad_loaded() || unityAd.is_interstitial_ad_loaded()
                || adColonyAd.is_interstitial_ad_loaded();
    }
}
