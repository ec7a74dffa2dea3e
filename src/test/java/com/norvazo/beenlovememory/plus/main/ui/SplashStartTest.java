/*
 * Robolectric tests of SplashActivity started from the launcher intent: its timed views, job
 * scheduling, the wait for an interstitial and its timeout, a pushed link and a saved PIN with no
 * question or answer. The helpers build the launch intent, take the next started activity from the
 * application shadow, and advance the paused main looper clock, so each test checks which activity
 * has started after a set amount of simulated time. LateInterstitial lets one test hold the load
 * callback and answer it after the timeout.
 */
package com.norvazo.beenlovememory.plus.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.norvazo.beenlovememory.plus.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import unnamed.AnniversaryNotificationJob;
import unnamed.DailyNotificationJob;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;
import unnamed.WidgetUpdateJob;

/** Start without a PIN, open a pushed link, and the rule that drops a PIN with no recovery data. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    /**
     * The intent the package manager resolves for the app's own package, so the splash gets what a
     * launcher start would give it.
     */
    private static Intent launch() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Takes the oldest started activity not yet read, or null when none is left; each call
     * consumes one entry.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Moves the looper clock forward by ms and runs each task that falls due in that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void startWithoutPinShowsSplashSchedulesJobsAndOpensMainAfterTheFailedInterstitial() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch()).setup().get();
        idle(1100);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ivLogo).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tvSlogan).getVisibility());
        TextView copyright = splash.findViewById(R.id.tvCopyright);
        assertEquals(View.VISIBLE, copyright.getVisibility());
        assertTrue(copyright.getText().toString().contains("2018"));
        // Each of the three job tags must have exactly one pending request.
        for (String tag : new String[]{DailyNotificationJob.TAG, WidgetUpdateJob.TAG, AnniversaryNotificationJob.TAG}) {
            assertEquals(tag, 1, JobManager.instance().getAllJobRequestsForTag(tag).size());
        }
        // The stand-in answers "no fill" at once; the splash then waits 4 s, not the 15 s stuck timer.
        assertFalse(splash.isFinishing());
        assertNull(next());
        // 1.1 s plus 3 s passes the 4 s wait, so MainActivity must open now; the extra 15 s shows
        // the 15 s timer then starts nothing more.
        idle(3000);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        idle(15000);
        assertNull(next());
    }

    /** An interstitial request whose answer the test gives, as late as it likes. */
    @Implements(InterstitialAd.class)
    public static class LateInterstitial {
        /**
         * The last callback passed to load; nothing answers it until the test calls it.
         */
        static InterstitialAdLoadCallback pending;

        @Implementation
        protected static void load(Context c, String unit, AdRequest request, InterstitialAdLoadCallback callback) {
            pending = callback;
        }
    }

    @Test
    @Config(shadows = LateInterstitial.class, instrumentedPackages = "com.google.android.gms.ads.interstitial")
    public void interstitialLoadedAfterTheStuckTimerIsNotShownAndMainOpensOnce() {
        Robolectric.buildActivity(SplashActivity.class, launch()).setup();
        // With no answer after 15.1 s the timer alone must open MainActivity. The ad then
        // delivered would record and dismiss itself if shown, yet neither that nor a second
        // MainActivity may happen.
        idle(15100);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        boolean[] shown = {false};
        LateInterstitial.pending.onAdLoaded(new InterstitialAd() {
            private FullScreenContentCallback callback;
            public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }
            public void show(Activity a) { shown[0] = true; callback.onAdDismissedFullScreenContent(); }
        });
        idle(5000);
        assertFalse(shown[0]);
        assertNull(next());
    }

    @Test
    public void pushedHttpLinkOpensInBrowserBesideTheStartOtherSchemesAreIgnored() {
        // An https url extra must first start a browsable VIEW intent in a new task, and
        // MainActivity must follow after the usual wait.
        Robolectric.buildActivity(SplashActivity.class, launch().putExtra("url", "https://example.com/news")).setup();
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/news"), view.getData());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        idle(5000);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        // An ftp link, a link with no scheme and a missing extra must each start only
        // MainActivity, with no second activity.
        for (String url : new String[]{"ftp://example.com/file", "example.com/news", null}) {
            Robolectric.buildActivity(SplashActivity.class, launch().putExtra("url", url)).setup();
            idle(5000);
            assertEquals(url, MainActivity.class.getName(), next().getComponent().getClassName());
            assertNull(url, next());
        }
    }

    @Test
    public void pinWithoutQuestionAndAnswerIsDroppedAtStart() {
        SettingConfigs c = SettingsManager.getInstance(RuntimeEnvironment.getApplication()).getSettingConfigs();
        // A four-digit PIN is saved with nothing else set; after start, MainActivity must open and
        // the stored pins must be null.
        c.pins = new int[]{1, 2, 3, 4};
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).saveSettingConfigs(c);
        Robolectric.buildActivity(SplashActivity.class, launch()).setup();
        idle(5000);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertNull(SettingsManager.getInstance(RuntimeEnvironment.getApplication()).getSettingConfigs().pins);
    }
}
