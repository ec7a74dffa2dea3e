/*
 * Drives the main screen's end-side drawer through its rows. Each row's effect is checked on saved
 * settings, posted notifications, started or stopped services, dialogs and launched intents. start
 * sets up the activity, idles, and drains the activity starts made by the launch itself, so
 * nextActivity later returns only what a tapped row started. restart tears the current activity
 * down and starts a new one, so switch states are checked as read back from settings. tap opens
 * the drawer from the menu button when it is closed, then clicks the row.
 */
package com.norvazo.beenlovememory.plus.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.lockscreen.service.LockScreenService;
import com.norvazo.beenlovememory.plus.main.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSettings;

import unnamed.FontNames;
import unnamed.FontUtils;
import unnamed.NotificationHelper;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Held so restart can take the same activity through pause, stop and destroy before a new one
     * is built.
     */
    private ActivityController<MainActivity> controller;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling lets work posted during creation run before the launch's own activity starts,
        // such as permission requests, are drained.
        idle();
        while (nextActivity() != null) ; // the start's permission requests
        return controller.get();
    }

    private MainActivity restart() {
        // The old activity is destroyed before the new one is set up, so the new one can only
        // learn switch states from saved settings.
        controller.pause().stop().destroy();
        return start();
    }

    /** Opens the drawer with the menu button when it is closed, then clicks the row. */
    private static void tap(MainActivity a, int row) {
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // The menu button is pressed only while the drawer is closed; the assertion fails early if
        // the press did not open it.
        if (!drawer.isDrawerOpen(GravityCompat.END)) {
            a.findViewById(R.id.ivMenu).performClick();
            idle();
            assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        }
        a.findViewById(row).performClick();
        idle();
    }

    /**
     * Each call pops one recorded activity start, so starts come back in order and null once all
     * are consumed.
     */
    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    private SettingConfigs settings() {
        return SettingsManager.getInstance(app).getSettingConfigs();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    @Test
    public void notificationBarSwitchShowsAndCancelsTheLoveDaysNotification() {
        MainActivity a = start();
        // Switching on must post the notification under NotificationHelper.NOTIFICATION_ID and
        // store the flag.
        tap(a, R.id.swNotibar);
        assertNotNull(notifications().getNotification(NotificationHelper.NOTIFICATION_ID));
        assertTrue(settings().isNotiBar);

        // After a restart the switch must come back checked, which it can only learn from the
        // saved flag.
        a = restart();
        assertTrue(((SwitchCompat) a.findViewById(R.id.swNotibar)).isChecked());
        tap(a, R.id.swNotibar);
        // Switching off must leave no notification posted at all.
        assertEquals(0, notifications().size());
        assertFalse(settings().isNotiBar);
    }

    @Test
    public void lockScreenSwitchAsksForTheOverlayAndStartsThenStopsTheService() {
        // With the overlay permission missing, the switch opens the permission screen, yet it
        // still starts the lock service, saves the flag and closes the drawer.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity a = start();
        tap(a, R.id.swLockScreen);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextActivity().getAction());
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(settings().isLockScreen);
        assertFalse(((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.END));

        a = restart();
        assertTrue(((SwitchCompat) a.findViewById(R.id.swLockScreen)).isChecked());
        tap(a, R.id.swLockScreen);
        // Switching off shows up as a stop of the lock service.
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(settings().isLockScreen);
    }

    @Test
    public void lockScreenServiceLeavesTheLoveDaysNotificationAlone() {
        // The bar notification is posted first and the lock service adds its own, giving two.
        // Destroying the service must leave the bar notification in place.
        new NotificationHelper(app).showNoti();
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        assertEquals(2, notifications().size());
        service.destroy();
        assertNotNull(notifications().getNotification(NotificationHelper.NOTIFICATION_ID));
    }

    @Test
    public void themeColourPickRelaunchesMainInThatTheme() {
        MainActivity a = start();
        tap(a, R.id.viewChangeThemeColor);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The palette is the first child of the dialog's custom view. The click below hits the
        // third swatch in its first row, which matches index 2 of the theme_color array.
        ViewGroup palette = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((ViewGroup) palette.getChildAt(0)).getChildAt(2).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // Index 2 in the colour array is saved as theme_index 3, so the stored index is one-based.
        int colour = app.getResources().getIntArray(R.array.theme_color)[2];
        // Picking a theme finishes this activity and starts a new MainActivity, whose theme must
        // resolve colorPrimary to the picked colour.
        assertTrue(a.isFinishing());
        assertEquals(Integer.valueOf(3), settings().theme_index);
        assertEquals(colour, settings().theme_color_res);
        Intent relaunch = nextActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        MainActivity b = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
        TypedValue primary = new TypedValue();
        b.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(colour, primary.data);
    }

    @Test
    public void eachTextColourRowTintsSavesAndRepaintsItsTexts() {
        MainActivity a = start();
        // The three arrays are parallel: row i opens a picker, swatch i shows its tint and text i
        // takes the colour.
        int[] rows = {R.id.viewChangeTopTitleColor, R.id.viewChangeLoveDaysColor, R.id.viewChangeTitleBottomColor,
                R.id.viewChangeNickname1Color, R.id.viewChangeNickname2Color, R.id.viewChangeLoveStatusColor};
        int[] swatches = {R.id.ivTopTitleColor, R.id.ivLoveDaysColor, R.id.ivBottomTitleColor,
                R.id.ivNickname1Color, R.id.ivNickname2Color, R.id.ivLoveStatusColor};
        int[] texts = {R.id.tvTopTitle, R.id.tvDayCounter, R.id.tvBottomTitle, R.id.tvNicknameBoy, R.id.tvNicknameGirl, R.id.tvContent};
        int[] picked = new int[6];
        for (int i = 0; i < 6; i++) {
            tap(a, rows[i]);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ColorPickerView picker = (ColorPickerView) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
            // Each pass sets a distinct opaque colour, 0x204060 times i + 1 with the alpha byte
            // forced to FF; for example, i = 0 gives 0xFF204060 and i = 1 gives 0xFF4080C0.
            picker.setInitialColor(0xFF000000 | (0x204060 * (i + 1)));
            // The selected colour is read back from the picker, so the assertions compare with
            // what the picker reports.
            picked[i] = picker.getSelectedColor();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            // Swatches are tinted with a MULTIPLY filter of the picked colour.
            assertEquals(new PorterDuffColorFilter(picked[i], PorterDuff.Mode.MULTIPLY), ((ImageView) a.findViewById(swatches[i])).getColorFilter());
            assertEquals(picked[i], ((TextView) a.findViewById(texts[i])).getCurrentTextColor());
        }
        SettingConfigs s = settings();
        String[] saved = {s.top_title_color_hex, s.love_days_title_color_hex, s.bottom_title_color_hex,
                s.nickname1_title_color_hex, s.nickname2_title_color_hex, s.love_letter_color_hex};
        for (int i = 0; i < 6; i++) {
            // Colours are stored as "#" plus the uppercase hex of the full ARGB int; for example,
            // 0xFF204060 becomes "#FF204060".
            assertEquals("#" + Integer.toHexString(picked[i]).toUpperCase(), saved[i]);
        }
    }

    @Test
    public void fontPickIsSavedAndAppliedToTheMainScreen() {
        MainActivity a = start();
        tap(a, R.id.tvChangeFont);
        // The font list is a framework DialogFragment, found by its tag in the framework fragment
        // manager, not the support one.
        android.app.DialogFragment fonts = (android.app.DialogFragment) a.getFragmentManager().findFragmentByTag("dialogchangefontlist");
        RecyclerView list = fonts.getDialog().findViewById(R.id.list);
        // The list is measured and laid out by hand at 600x1200, so the RecyclerView binds rows
        // and position 3 has a view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1200);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();

        // Row 3 is expected to be PressStart2P, so changing the order of the font list changes
        // this result.
        assertEquals(FontNames.PressStart2P, settings().font);
        // The title, nickname and counter must all carry the typeface FontUtils returns for the
        // picked name.
        android.graphics.Typeface font = FontUtils.getType(a, FontNames.PressStart2P);
        assertEquals(font, ((TextView) a.findViewById(R.id.tvTitle)).getTypeface());
        assertEquals(font, ((TextView) a.findViewById(R.id.tvNicknameBoy)).getTypeface());
        assertEquals(font, ((TextView) a.findViewById(R.id.tvDayCounter)).getTypeface());
    }

    @Test
    public void hideAdsHidesTheBottomAdAndItsRow() {
        MainActivity a = start();
        tap(a, R.id.tvHideAds);
        assertEquals(View.GONE, a.findViewById(R.id.bottom_ad_container).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.viewHideAds).getVisibility());
    }

    @Test
    public void linksStartTheirIntentsAndTheVersionShows() {
        MainActivity a = start();
        assertEquals("Version (1.1.24)", ((TextView) a.findViewById(R.id.tvVersion)).getText().toString());
        // Each link row starts one activity, and nextActivity is read right after each tap, so
        // every intent is matched to its row.
        tap(a, R.id.tvRating);
        assertEquals("market://details?id=com.norvazo.beenlovememory.plus", nextActivity().getDataString());
        tap(a, R.id.tvShare4Friend);
        // Share and feedback go through a chooser, so the real intent is the chooser's
        // EXTRA_INTENT.
        Intent share = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.norvazo.beenlovememory.plus"));
        tap(a, R.id.tvFanpage);
        assertEquals("https://www.facebook.com/coupleapp", nextActivity().getDataString());
        tap(a, R.id.tvFeedback);
        Intent mail = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The feedback mail uses the message/rfc822 type with its single recipient at index 0.
        assertEquals("message/rfc822", mail.getType());
        assertEquals("support@couple-app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        tap(a, R.id.tvTos);
        assertEquals("https://couple-app.example/policy_other.html", nextActivity().getDataString());
        tap(a, R.id.tvWebVersion);
        assertEquals("https://couple-app.example/full-version", nextActivity().getDataString());
    }

    @Test
    public void marketLinkFallsBackToTheWebAndFanpageUsesTheFacebookApp() {
        // Installing the social app's package and a browser that views https and fb links changes
        // what the rows choose. The store link falls back to its web form, and the fanpage row
        // switches to the fb scheme.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        ComponentName browser = new ComponentName("org.browser", "org.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        web.addDataScheme("fb");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        MainActivity a = start();
        // With checkActivities on, starting an intent that no installed activity resolves throws.
        // The store scheme has no handler here, which drives the rating row to its https fallback.
        shadowOf(app).checkActivities(true);
        tap(a, R.id.tvRating);
        assertEquals("https://play.google.com/store/apps/details?id=com.norvazo.beenlovememory.plus", nextActivity().getDataString());
        tap(a, R.id.tvFanpage);
        assertEquals("fb://page/100000000000001", nextActivity().getDataString());
    }
}
