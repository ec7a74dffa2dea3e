package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * A "please wait" spinner while an ad loads, in two forms:
 * <ul>
 * <li>a dialog: {@link Builder#create} then {@link #show()} / {@link #dismiss()};</li>
 * <li>a view laid over an activity's content: {@link #showLoading(Activity)} /
 * {@link #hideLoading(View)}.</li>
 * </ul>
 * {@link #showRewardedAd(Activity, String, RewardCallback)} shows a rewarded ad behind such an overlay.
 */
public class LoadingOverlay {

    private static final String LOG_TAG = "LoadingOverlay";

    /** The answer of a rewarded ad: whether the user earned the reward. */
    public interface RewardCallback {
        void onDone(boolean rewarded);
    }

    private final Context context;
    private final Dialog dialog;

    private LoadingOverlay(Context context, LoadingStyle style, float dimAmount, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(buildPanel(context, style));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dimAmount);
        }
    }

    /** Creates overlay dialogs. */
    public static final class Builder {
        private Builder() {
        }

        /**
         * @param dimAmount      how dark the screen behind gets, 0 (none) to 1 (black)
         * @param cancelable     whether Back closes the overlay
         * @param cancelListener called when the user closes it with Back, or null
         */
        public static LoadingOverlay create(Context context, LoadingStyle style, float dimAmount, boolean cancelable,
                                            DialogInterface.OnCancelListener cancelListener) {
            return new LoadingOverlay(context, style, dimAmount, cancelable, cancelListener);
        }
    }

    /** Shows the overlay, unless it is up already or its activity is going away. */
    public void show() {
        if (isGone(context) || dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    /** Hides the overlay. Safe to call twice, or after its activity finished. */
    public void dismiss() {
        if (!dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was already removed with its activity.
            android.util.Log.d(LOG_TAG, "overlay window already gone", e);
        }
    }

    /**
     * Lays a dimmed, touch-blocking spinner over the activity's content and returns it, for
     * {@link #hideLoading(View)}.
     */
    public static View showLoading(Activity activity) {
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x80000000);
        // Swallows touches so the screen below cannot be used while waiting.
        overlay.setClickable(true);
        overlay.setFocusable(true);
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        overlay.addView(buildPanel(activity, LoadingStyle.DEFAULT.build()), panelParams);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && !isGone(activity)) {
            content.addView(overlay, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return overlay;
    }

    /** Removes a view from {@link #showLoading(Activity)}. Does nothing if it is gone already or null. */
    public static void hideLoading(View overlay) {
        if (overlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
    }

    /**
     * Loads the games' rewarded ad behind a loading overlay and shows it. The callback is called
     * exactly once, on the main thread: true if the user earned the reward and closed the ad,
     * false if there was no unit, no ad, or it could not be shown. Closing the ad is noted in
     * {@link InterstitialManager#noteRewardClosed()}, so no interstitial follows right away.
     */
    public static void showRewardedAd(Activity activity, String gameId, RewardCallback callback) {
        final String unitId = AdConfig.REWARDED_GAMES_UNIT_ID();
        if (unitId.isEmpty()) {
            callback.onDone(false);
            return;
        }
        final View overlay = showLoading(activity);
        final boolean[] answered = {false};
        final boolean[] earned = {false};
        RewardedAd.load(activity, unitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    hideLoading(overlay);
                    answer(callback, answered, false);
                    return;
                }
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        hideLoading(overlay);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        hideLoading(overlay);
                        InterstitialManager.noteRewardClosed();
                        answer(callback, answered, earned[0]);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        hideLoading(overlay);
                        Bundle params = new Bundle();
                        params.putString("game", gameId);
                        params.putLong("code", adError.getCode());
                        Analytics.logEvent(activity, "game_rewarded_show_failed", params);
                        answer(callback, answered, false);
                    }
                });
                ad.show(activity, rewardItem -> earned[0] = true);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                hideLoading(overlay);
                Bundle params = new Bundle();
                params.putString("game", gameId);
                params.putLong("code", error.getCode());
                Analytics.logEvent(activity, "game_rewarded_load_failed", params);
                answer(callback, answered, false);
            }
        });
    }

    private static void answer(RewardCallback callback, boolean[] answered, boolean rewarded) {
        if (!answered[0]) {
            answered[0] = true;
            callback.onDone(rewarded);
        }
    }

    private static boolean isGone(Context context) {
        return context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    /** The spinner on a rounded panel, coloured by the style. */
    private static View buildPanel(Context context, LoadingStyle style) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int padding = Math.round(ScreenUtils.dpToPixels(context, style.paddingDp));
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.panelColor);
        background.setCornerRadius(Math.round(ScreenUtils.dpToPixels(context, style.cornerRadiusDp)));
        panel.setBackground(background);

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setIndeterminateTintList(ColorStateList.valueOf(style.indicatorColor));
        panel.addView(spinner);
        return panel;
    }
}
