package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/** Loads and shows app open ads. */
public class AppOpenAdManager {

    /**
     * Interface definition for a callback to be invoked when an app open ad is complete.
     */
    public interface ShowAdCompleteListener {
        void onShowAdComplete();
        void onShowAdFail();
    }

    private static final String LOG_TAG = "AppOpenAdWallpaperManager";

    /**
     * Holds at most one loaded, unshown ad. It is cleared once the ad is dismissed or fails to
     * show.
     */
    private AppOpenAd appOpenAd = null;
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;

    /**
     * Epoch millis of the last successful load. 0 means never loaded, which makes every age check
     * fail.
     */
    private long loadTime = 0;

    /** Check if ad was loaded less than n hours ago. */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // For numHours = 4 the limit is 14,400,000 ms.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /** Check if ad exists and can be shown. */
    private boolean isAdAvailable() {
        // An ad older than 4 hours counts as unavailable, so the next load replaces it.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Preloads with the fixed unit id from AdConfig. loadAdAndShow instead takes its unit id as an
     * argument.
     */
    public void loadAd(Context context) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoadingAd || isAdAvailable()) {
            return;
        }

        // Set before the async load so calls made during loading return early. Both callbacks
        // clear it.
        isLoadingAd = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                context, AdConfig.APP_OPEN_ON_PAGE_CHANGE_UNIT_ID(), request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        appOpenAd = ad;
                        isLoadingAd = false;
                        loadTime = (new Date()).getTime();

                        Log.d(LOG_TAG, "onAdLoaded.");

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                        isLoadingAd = false;
                        Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                });
    }


    /** Loads an app open ad behind a loading overlay and shows it once loaded. */
    public void loadAdAndShow(Activity context, String appOpenAdUnitId, final ShowAdCompleteListener onShowAdCompleteListener) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoadingAd || isAdAvailable()) {
            // A ready ad is shown; while one is loading the listener gets onShowAdFail.
            showAdIfAvailable(context, onShowAdCompleteListener);
            return;
        }

        // Dismissed in both load callbacks, so the overlay never outlives the request.
        LoadingOverlay loading = LoadingOverlay.Builder.create(context, LoadingStyle.DEFAULT.build(), 0.5f, true, null);
        loading.show();

        isLoadingAd = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                context, appOpenAdUnitId, request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        loading.dismiss();
                        appOpenAd = ad;
                        isLoadingAd = false;
                        loadTime = (new Date()).getTime();

                        // Shows as soon as the ad loads. The listener gets its outcome from
                        // showAdIfAvailable.
                        showAdIfAvailable(context, onShowAdCompleteListener);
                        Log.d(LOG_TAG, "onAdLoaded.");

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                        loading.dismiss();

                        isLoadingAd = false;
                        Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                        onShowAdCompleteListener.onShowAdFail();
                    }
                });
    }

    /**
     * Show the ad if one isn't already showing.
     */
    public void showAdIfAvailable(
            final Activity activity, final ShowAdCompleteListener onShowAdCompleteListener) {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd) {
            // Neither listener method is called here.
            Log.d(LOG_TAG, "The app open ad is already showing.");
            return;
        }

        // If the app open ad is not available yet, invoke the failure callback.
        if (!isAdAvailable()) {
            Log.d(LOG_TAG, "The app open ad is not ready yet.");
            onShowAdCompleteListener.onShowAdFail();
            return;
        }

        Log.d(LOG_TAG, "Will show ad.");
        // The ad is single-use: dismissal and show failure both drop it and reset isShowingAd, so
        // the next load fetches a fresh one.
        appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        appOpenAd = null;
                        isShowingAd = false;

                        Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");

                        onShowAdCompleteListener.onShowAdComplete();
                    }


                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        appOpenAd = null;
                        isShowingAd = false;
                        Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        onShowAdCompleteListener.onShowAdFail();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
                    }
                });
        // Set before show() so a call made while the ad is on screen is ignored.
        isShowingAd = true;
        appOpenAd.show(activity);
    }
}
