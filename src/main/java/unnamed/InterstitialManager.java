package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads and shows game interstitials. A show is refused while the last
 * interstitial ({@link AdTiming#intersGapMs()}) or the last closed rewarded ad
 * ({@link AdTiming#intersAfterRewardMs()}) is too recent.
 */
public final class InterstitialManager {

    private static final long MAX_AGE_MS = 55L * 60L * 1000L; // a loaded ad older than this is discarded
    /** If the ad has not shown after this long, give up so the game continues. */
    private static final long SHOW_SILENCE_MS = 5_000L;
    /** Cap on how long to wait for a loading interstitial to be ready. */
    private static final long WAIT_MS = 7_000L;

    /**
     * The static state below has no locking. Timeouts and silence checks are posted to the main
     * looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static InterstitialAd ready;
    private static long readyAt = 0L;
    private static boolean loading = false;
    // When we last actually SHOWED an interstitial / closed a rewarded. Drives "too soon".
    private static long lastIntersAt = 0L;
    private static long lastRewardAt = 0L;
    // Pending shows waiting for a load to finish.
    private static final List<Runnable> WAITING = new ArrayList<>();

    public interface ResultCallback { void onDone(boolean shown); }

    private InterstitialManager() {}

    /**
     * A loaded ad older than MAX_AGE_MS is dropped here, so a stale ad is never presented.
     */
    private static boolean fresh() {
        if (ready != null && (SystemClock.elapsedRealtime() - readyAt) > MAX_AGE_MS) {
            ready = null;
        }
        return ready != null;
    }

    private static void load(Context context, String unitId, String gameId) {
        // Only one load runs at a time. Later shows join WAITING and are woken when that load
        // finishes.
        if (loading) return;
        loading = true;
        final Context app = context.getApplicationContext();
        InterstitialAd.load(app, unitId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override public void onAdLoaded(InterstitialAd ad) {
                        loading = false;
                        ready = ad;
                        readyAt = SystemClock.elapsedRealtime();
                        // Waiters are woken after ready is set, so their fresh() check sees the
                        // new ad.
                        wakeWaiting();
                    }
                    @Override public void onAdFailedToLoad(LoadAdError error) {
                        loading = false;
                        Bundle b = params(gameId);
                        b.putLong("code", error.getCode());
                        Analytics.logEvent(app, "game_inters_load_failed", b);
                        wakeWaiting(); // proceed (will check freshness and fail)
                    }
                });
    }

    /** Call when a REWARDED ad closed, so the next interstitial waits it out too. */
    public static void noteRewardClosed() {
        lastRewardAt = SystemClock.elapsedRealtime();
    }

    private static Bundle params(String gameId) {
        Bundle b = new Bundle();
        b.putString("game", gameId);
        return b;
    }

    // --- public API ---

    /**
     * Show an interstitial unless one was shown or a rewarded ad closed too recently.
     * Safety net: if it never shows, the listener STILL gets {@code shown=false} so
     * the game continues. Fires EXACTLY ONCE per call.
     */
    public static void show(Activity activity, String gameId, ResultCallback listener) {
        final String unitId = AdConfig.INTERS_GAMES_UNIT_ID();
        // With no unit configured, the listener gets false at once, with no logging and no
        // overlay.
        if (unitId.isEmpty()) { listener.onDone(false); return; }

        final Bundle params = params(gameId);

        // "Too soon": last interstitial shown or last rewarded closed was recently.
        long now = SystemClock.elapsedRealtime();
        String tooSoon = null;
        // A zero timestamp means it never happened, so the first show is not blocked. When both
        // apply, "inters" is reported.
        if (lastIntersAt != 0L && (now - lastIntersAt) < AdTiming.intersGapMs()) tooSoon = "inters";
        else if (lastRewardAt != 0L && (now - lastRewardAt) < AdTiming.intersAfterRewardMs())
            tooSoon = "reward";
        if (tooSoon != null) {
            params.putString("after", tooSoon);
            Analytics.logEvent(activity, "game_inters_too_soon", params);
            listener.onDone(false);
            return;
        }

        Analytics.logEvent(activity, "game_inters_request", params);
        // Every path below hides this overlay before answering the listener.
        final View overlay = LoadingOverlay.showLoading(activity);

        // A fresh ad is consumed without starting a load, so the next show has to load again.
        if (fresh()) {
            present(activity, gameId, overlay, listener);
            return;
        }

        // Not ready: wait for the in-flight load (bounded), then show or bail.
        final Runnable[] self = new Runnable[1];
        final Runnable timeout = () -> {
            // remove() settles the race. Whichever of the timeout and wakeWaiting takes the task
            // out of WAITING answers, and the other does nothing.
            if (WAITING.remove(self[0])) {
                Analytics.logEvent(activity, "game_inters_timeout", params);
                LoadingOverlay.hideLoading(overlay);
                listener.onDone(false);
            }
        };
        self[0] = () -> {
            MAIN.removeCallbacks(timeout);
            // The activity may have finished during the wait; in that case the ad is kept and
            // false is reported.
            if (fresh() && !activity.isFinishing() && !activity.isDestroyed()) {
                present(activity, gameId, overlay, listener);
            } else {
                LoadingOverlay.hideLoading(overlay);
                listener.onDone(false);
            }
        };
        // The task is queued before load(), so a load already in flight also wakes it; load()
        // returns at once in that case.
        WAITING.add(self[0]);
        MAIN.postDelayed(timeout, WAIT_MS);
        load(activity, unitId, gameId); // the waiting show runs once this load finishes
    }

    // --- internals ---

    private static void present(Activity activity, String gameId, View overlay, ResultCallback listener) {
        InterstitialAd ad = ready;
        ready = null; // consumes this pre-load
        final Bundle params = params(gameId);
        // Set once the listener has been answered, so it is called only once.
        final boolean[] answered = {false};

        // This answers false if no show or dismissal arrives within SHOW_SILENCE_MS.
        final Runnable silent = () -> {
            if (!answered[0]) {
                answered[0] = true;
                Analytics.logEvent(activity, "game_inters_show_failed", params);
                LoadingOverlay.hideLoading(overlay);
                listener.onDone(false);
            }
        };

        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override public void onAdShowedFullScreenContent() {
                MAIN.removeCallbacks(silent); // a real show — never report silence
                // Only a real show sets lastIntersAt, so failed or silent attempts don't delay the
                // next interstitial.
                lastIntersAt = SystemClock.elapsedRealtime();
                Analytics.logEvent(activity, "game_inters_shown", params);
                LoadingOverlay.hideLoading(overlay);
            }
            @Override public void onAdDismissedFullScreenContent() {
                MAIN.removeCallbacks(silent);
                LoadingOverlay.hideLoading(overlay);
                // Only the real close reports/returns control (once). Nothing here
                // starts another ad.
                if (!answered[0]) { answered[0] = true; listener.onDone(true); }
            }
            @Override public void onAdFailedToShowFullScreenContent(AdError error) {
                MAIN.removeCallbacks(silent);
                LoadingOverlay.hideLoading(overlay);
                if (!answered[0]) {
                    answered[0] = true;
                    Analytics.logEvent(activity, "game_inters_show_failed", params);
                    listener.onDone(false);
                }
            }
        });
        ad.show(activity);
        // If onAdShowed arrives after SHOW_SILENCE_MS, silent has already answered false, and the
        // later dismissal does not answer again.
        MAIN.postDelayed(silent, SHOW_SILENCE_MS);
    }

    private static void wakeWaiting() {
        // The list is copied and cleared before the tasks run. A pending timeout's remove() then
        // fails, and a show started inside a task waits for the next load.
        ArrayList<Runnable> tasks = new ArrayList<>(WAITING);
        WAITING.clear();
        for (Runnable task : tasks) task.run();
    }
}
