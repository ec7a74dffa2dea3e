/*
 * Robolectric tests that drive the main, splash, wallpaper and game-player screens to check the
 * premium purchase flow, ad loading under consent, the app-open and app-ad dialogs, in-app updates
 * and the rate button. A shadow of the update factory gives every activity the
 * FakeAppUpdateManager made in setUp, so a test can script update states before it starts
 * MainActivity. Tests that opt into PaidBillingShadow share its static owned set, which setUp
 * empties, and purchase state is read back through the "premium" preference. Most steps click a
 * view and then drain the main looper so posted callbacks run before the assertions.
 */
package com.norvazo.beenlovememory.plus.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.PaidBillingShadow;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.InstallErrorCode;
import com.google.android.ump.UserMessagingPlatform;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.dialogads.network.ui.DialogAppAds;
import com.norvazo.beenlovememory.plus.gamehub.GameInstaller;
import com.norvazo.beenlovememory.plus.gamehub.GamePlayerActivity;
import com.norvazo.beenlovememory.plus.wallpaper.ui.WallpaperActivity;

import io.easyprefs.Prefs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppListResponse;
import unnamed.AppOpenAdManager;
import unnamed.GameInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PurchaseAdsTest.ShadowUpdateFactory.class)
public class PurchaseAdsTest {
    /** The update library's own fake manager stands in for the Play Store. */
    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowUpdateFactory {
        /**
         * Static because the shadowed create method is static; setUp replaces it before each test,
         * so states scripted in one test do not carry into the next.
         */
        static FakeAppUpdateManager fake;

        /**
         * Any call to the factory returns the test's fake, so the update checks made by
         * MainActivity see exactly the states the test scripts.
         */
        @Implementation
        protected static AppUpdateManager create(Context context) {
            return fake;
        }
    }

    @Before
    public void setUp() {
        ShadowUpdateFactory.fake = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        // owned is a static set that premiumFlagGatesSplashDraggerAndGameBridge adds to, so
        // without this a purchase would still count as owned in later tests.
        PaidBillingShadow.owned.clear(); // the paid store, on the tests that enable it
    }

    /**
     * Runs the tasks already due on the paused main looper without moving the clock, so click
     * handlers and posted callbacks finish before a test asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume; the idle then runs the work it
     * posted during start-up before the caller inspects the screen.
     */
    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * The stored premium flag, or false when it was never written.
     */
    private static boolean premium() {
        return Prefs.read().content("premium", false);
    }

    @Test
    public void unpaidPurchaseFailsAndResumeClearsStalePremium() {
        // A premium flag is stored before start with no paid store shadowed; once MainActivity has
        // started, the flag must be back to false and the premium icon shown.
        Prefs.write().content("premium", true).apply();
        MainActivity main = startMain();
        View icon = main.findViewById(R.id.ivPremium);
        assertFalse(premium());
        assertEquals(View.VISIBLE, icon.getVisibility());

        // Without the paid shadow the click must end in the "Purchase fail" toast, leaving the
        // flag false and the icon visible.
        icon.performClick();
        idle();
        assertEquals("Purchase fail", ShadowToast.getTextOfLatestToast());
        assertFalse(premium());
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    @Config(shadows = PaidBillingShadow.class, instrumentedPackages = "com.android.billingclient.api")
    public void paidPurchaseSavesPremiumHidesIconAndRestarts() {
        MainActivity main = startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivPremium).getVisibility());
        main.findViewById(R.id.ivPremium).performClick();
        idle();
        assertTrue(premium());
        Intent restart;
        // Skips other started activities until one targets ProcessPhoenix, which restarts the
        // process; running out of intents leaves null and fails the check below.
        do {
            restart = shadowOf(main).getNextStartedActivity();
        } while (restart != null && !ProcessPhoenix.class.getName().equals(restart.getComponent().getClassName()));
        assertNotNull(restart);

        // A second MainActivity plays the restarted app: with premium now stored, the icon must
        // start hidden.
        MainActivity again = startMain();
        assertEquals(View.GONE, again.findViewById(R.id.ivPremium).getVisibility());
        assertTrue(premium());
    }

    @Test
    @Config(qualifiers = "vi", shadows = PaidBillingShadow.class, instrumentedPackages = "com.android.billingclient.api")
    public void premiumFlagGatesSplashDraggerAndGameBridge() throws Exception {
        // Checks the free state first, then marks the purchase owned both in the shadowed store
        // and in preferences, so the second pass sees a consistent premium user.
        assertGates(false);
        PaidBillingShadow.owned.add("premium");
        Prefs.write().content("premium", true).apply();
        assertGates(true);
    }

    /**
     * For the given state, checks that the splash ad-loading view, the dragger fragment and the
     * premium icon are shown only when free, and that the game bridge reports the same premium
     * value.
     */
    private static void assertGates(boolean premium) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(premium ? View.GONE : View.VISIBLE, splash.findViewById(R.id.viewAdsLoading).getVisibility());
        MainActivity main = startMain();
        assertEquals(!premium, main.getSupportFragmentManager().findFragmentByTag("dragger_fragment") != null);
        assertEquals(premium ? View.GONE : View.VISIBLE, main.findViewById(R.id.ivPremium).getVisibility());

        // The game's entry file is index.html; creating an empty file at that path under
        // GameInstaller.gameDir gives GamePlayerActivity a page to load.
        GameInfo game = new GameInfo("g", "G", "", "", "", 1, "", 0, "index.html", false, true);
        File entry = new File(GameInstaller.gameDir(main, game), "index.html");
        entry.getParentFile().mkdirs();
        entry.createNewFile();
        Activity player = Robolectric.buildActivity(GamePlayerActivity.class, GamePlayerActivity.intent(main, game)).setup().get();
        // The WebView is the first child of the content frame; the object registered under "BLM"
        // is fetched from its shadow, and getCouple is called by reflection to return a JSON
        // string whose premium field must match.
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        Object bridge = shadowOf(web).getJavascriptInterface("BLM");
        String couple = (String) bridge.getClass().getMethod("getCouple").invoke(bridge);
        assertEquals(premium, new JSONObject(couple).getBoolean("premium"));
    }

    @Test
    public void adsGoThroughConsentAndNoFillLetsEveryScreenCarryOn() {
        // Time is measured from before the splash is built so the first idle ends 3.9 s after
        // start: if setup took 50 ms, idleFor gets 3850 ms. The splash must still be open then and
        // finish within the next 200 ms, which pins its wait to about 4 s.
        long start = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 3900 - SystemClock.uptimeMillis()));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());

        MainActivity main = startMain();
        // Consent must allow ad requests, and with no ad to show the banner container stays gone
        // while AdBannerLoader logs exactly once.
        assertTrue(UserMessagingPlatform.getConsentInformation(main).canRequestAds());
        assertEquals(View.GONE, main.findViewById(R.id.viewAds).getVisibility());
        assertEquals(1, ShadowLog.getLogsForTag("AdBannerLoader").size());
        // The app-open ad's overlay came and went.
        assertFalse(ShadowDialog.getShownDialogs().isEmpty());
        // Each dialog shown so far, the app-open overlay included, must already be dismissed, so
        // none is left covering the screen.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
        // Consent is stored now: the banner still loads once.
        startMain();
        // A second start adds exactly one more log, so with consent stored the banner still loads
        // once per screen.
        assertEquals(2, ShadowLog.getLogsForTag("AdBannerLoader").size());

        // The wallpaper screen must keep running after its own ad work settles, with no dialog
        // left showing.
        Activity wall = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        idle();
        assertFalse(wall.isFinishing());
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    @Test
    public void appOpenAdAnswersItsListenerWhenNoAdCanBeShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> outcomes = new ArrayList<>();
        AppOpenAdManager.ShowAdCompleteListener listener = new AppOpenAdManager.ShowAdCompleteListener() {
            @Override public void onShowAdComplete() { outcomes.add("complete"); }
            @Override public void onShowAdFail() { outcomes.add("fail"); }
        };
        // A fresh manager has no ad, so the first loadAdAndShow reports onShowAdFail once the
        // looper drains. After loadAd, the second call must add its fail before any further idle,
        // so the listener is answered even when no ad can be shown.
        AppOpenAdManager manager = new AppOpenAdManager();
        manager.loadAdAndShow(activity, "unit", listener);
        idle();
        assertEquals(Collections.singletonList("fail"), outcomes);
        manager.loadAd(activity);
        manager.loadAdAndShow(activity, "unit", listener);
        assertEquals(Arrays.asList("fail", "fail"), outcomes);
    }

    @Test
    public void appAdDialogShownAgainShowsTheNewApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogAppAds dialog = new DialogAppAds(activity);
        // One DialogAppAds is shown twice; the latest dialog's title must be the new app's name
        // each time. A single Text object is shared by name, description and button, so setting
        // other sets all three.
        for (String name : new String[]{"One", "Two"}) {
            AppListResponse.AppItem app = new AppListResponse.AppItem();
            app.name = app.description = app.button = new AppListResponse.Text();
            app.name.other = name;
            dialog.show(app);
            Dialog shown = ShadowDialog.getLatestDialog();
            assertEquals(name, ((TextView) shown.findViewById(R.id.tvTitle)).getText().toString());
            shown.dismiss();
        }
    }

    @Test
    public void downloadedUpdateOffersRestartThatCompletesIt() {
        // Version 99 is offered before start, so MainActivity's check finds an update and opens
        // the confirmation. After the scripted accept, download start and completion, a snackbar
        // must offer "RESTART NOW", and clicking it must bring up the fake's install splash
        // screen.
        FakeAppUpdateManager fake = ShadowUpdateFactory.fake;
        fake.setUpdateAvailable(99);
        MainActivity main = startMain();
        assertTrue(fake.isConfirmationDialogVisible());
        fake.userAcceptsUpdate();
        fake.downloadStarts();
        fake.downloadCompletes();
        idle();
        TextView action = main.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("RESTART NOW", action.getText().toString());
        action.performClick();
        idle();
        assertTrue(fake.isInstallSplashScreenVisible());
    }

    @Test
    public void updateErrorsAreQuiet() {
        // With the update API reported as unavailable, MainActivity must show no snackbar and keep
        // running.
        ShadowUpdateFactory.fake.setInstallErrorCode(InstallErrorCode.ERROR_API_NOT_AVAILABLE);
        MainActivity main = startMain();
        assertNull(main.findViewById(com.google.android.material.R.id.snackbar_action));
        assertFalse(main.isFinishing());
    }

    @Test
    public void rateOpensMarketOrElseTheWebPage() {
        MainActivity main = startMain();
        // Robolectric records started intents without resolving them by default, so the first
        // click's market link appears as the next started activity.
        main.findViewById(R.id.ivRating).performClick();
        idle();
        assertEquals(Uri.parse("market://details?id=com.norvazo.beenlovememory.plus"), shadowOf(main).getNextStartedActivity().getData());

        // No app takes the market link: the web page opens in the browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName browser = new ComponentName("browser", "browser.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        idle();
        main.findViewById(R.id.ivRating).performClick();
        idle();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.norvazo.beenlovememory.plus"),
                shadowOf(main).getNextStartedActivity().getData());
    }
}
