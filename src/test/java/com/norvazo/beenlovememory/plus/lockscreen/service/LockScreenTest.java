/*
 * Exercises the lock-screen flow. saveCouple writes a couple profile and a boy avatar, which the
 * overlay reads back. The foreground lock service reacts to screen-off by starting the overlay
 * view service, whose first page shows the counter, wave, nicknames, age, zodiac, avatar and
 * clock. A swipe or a card tap dismisses the overlay. A boot broadcast must reschedule the three
 * jobs and bring back the lock service and the bar notification. Robolectric only records service
 * starts, so each recorded intent is replayed into a built service before it is checked.
 */
package com.norvazo.beenlovememory.plus.lockscreen.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.TestUtil;
import com.norvazo.beenlovememory.plus.welcome.WelcomeViewService;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AnniversaryNotificationJob;
import unnamed.AvatarLoader;
import unnamed.DailyNotificationJob;
import unnamed.DateDifferenceUtils;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;
import unnamed.UserConfig;
import unnamed.UserConfigManager;
import unnamed.WidgetUpdateJob;
import unnamed.ZodiacUtils;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A couple together for the given number of days, with birthdays and the boy's avatar. */
    public static void saveCouple(Context ctx, int days) {
        UserConfig u = new UserConfig();
        // The start date is written without zero padding in d/M/yyyy, the same form as the
        // birthdays below.
        u.dateStart = LocalDate.now().minusDays(days).format(DateTimeFormatter.ofPattern("d/M/yyyy"));
        u.nickname_boy = "Romeo";
        u.nickname_girl = "Juliet";
        u.bithday_boy = "10/4/1995";
        u.bithday_girl = "1/8/1997";
        UserConfigManager.getInstance(ctx).saveUserConfigs(u);
        // An 8x8 bitmap is enough for the overlay to show the boy's avatar as a BitmapDrawable.
        AvatarLoader.with(ctx, "avatar_boy").saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void screenOffShowsLockOverlayAndSwipeUnlocks() throws Exception {
        LocalDate saved = LocalDate.now();
        saveCouple(app, 260);
        // The overlay permission must be granted before screen-off, or the lock service starts
        // nothing, as the second test shows.
        ShadowSettings.setCanDrawOverlays(true);
        LockScreenService lock = Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(lock).getLastForegroundNotification());

        // The broadcast is sent after the lock service exists so its screen-off handling can run;
        // idling the main looper delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockViewService.class.getName(), started.getComponent().getClassName());
        // The recorded start intent is replayed into a real service instance, since Robolectric
        // records starts without running them.
        LockViewService service = Robolectric.buildService(LockViewService.class, started).create().startCommand(0, 1).get();
        // The wallpaper drawable arrives later, so this waits up to 10 seconds before inspecting
        // the overlay.
        TestUtil.idleUntil("wallpaper", () -> service.ivMain.getDrawable() != null, 10000);
        View overlay = service.ivMain.getRootView();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) overlay.getLayoutParams()).type);
        View page = service.mPager.getChildAt(0);
        long days = 260 + ChronoUnit.DAYS.between(saved, LocalDate.now()); // 261 if the date turned meanwhile
        assertEquals("" + days, text(page, R.id.tvDayCounter));
        // The wave level matches 100 minus 300 modulo the day count: 100 - 300 % 260 = 60, and 100
        // - 300 % 261 = 61.
        assertEquals(days == 260 ? 60 : 61, (int) ReflectionHelpers.getField(page.findViewById(R.id.wave), "mProgressValue"));
        assertEquals("Romeo", text(page, R.id.tvNicknameBoy));
        assertEquals("Juliet", text(page, R.id.tvNicknameGirl));
        assertEquals(DateDifferenceUtils.calculateAge("10/4/1995"), text(page, R.id.tvAgeBoy));
        assertEquals(ZodiacUtils.calculateZodiac(app, "1/8/1997").name, text(page, R.id.tvZodiacGirl));
        assertTrue(((ImageView) page.findViewById(R.id.ivAvaBoy)).getDrawable() instanceof BitmapDrawable);
        assertFalse(text(page, R.id.tvTime).isEmpty());
        // the date follows the visible clock
        ((TextView) page.findViewById(R.id.tvDate)).setText("");
        // The day is read before the clock changes, and the check below accepts either day in case
        // midnight passes between the two reads.
        int before = LocalDate.now().getDayOfMonth();
        ((TextView) page.findViewById(R.id.tvTime)).setText("0:00");
        // Only the clock text was changed after the date was cleared, so the date being filled
        // again shows it is driven by the clock view.
        String date = text(page, R.id.tvDate);
        assertTrue(date.contains("" + before) || date.contains("" + LocalDate.now().getDayOfMonth()));

        // A fake drag of 80% of the pager width swipes past the lock page; after idling, the
        // overlay must be detached and the service stopped.
        service.mPager.beginFakeDrag();
        service.mPager.fakeDragBy(service.mPager.getWidth() * 0.8f);
        service.mPager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(overlay.isAttachedToWindow());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void noOverlayWithoutPermissionAndCardTapOpensWelcome() {
        // The overlay permission is not granted here, so screen-off must start no service.
        Robolectric.buildService(LockScreenService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        // Started with no intent from the lock service, the overlay still builds its views.
        LockViewService service = Robolectric.buildService(LockViewService.class).create().startCommand(0, 1).get();
        View overlay = service.ivMain.getRootView();
        // Tapping the love card dismisses the overlay and starts the welcome view service.
        overlay.findViewById(R.id.ivLoveCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(overlay.isAttachedToWindow());
        assertEquals(WelcomeViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootReschedulesJobsAndRestoresLockServiceAndBarNotification() {
        // Both switches are saved before the boot broadcast, because boot decides what to restore
        // from the saved settings.
        saveCouple(app, 260);
        SettingConfigs settings = SettingsManager.getInstance(app).getSettingConfigs();
        settings.isLockScreen = true;
        settings.isNotiBar = true;
        SettingsManager.getInstance(app).saveSettingConfigs(settings);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one request per tag shows that boot scheduling adds no duplicate jobs.
        for (String tag : new String[]{DailyNotificationJob.TAG, WidgetUpdateJob.TAG, AnniversaryNotificationJob.TAG})
            assertEquals(1, JobManager.instance().getAllJobRequestsForTag(tag).size());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
        // Creating the service from the recorded start posts its foreground notification next to
        // the bar notification that boot restored.
        Robolectric.buildService(LockScreenService.class, started).create();
        // the lock service's own notification and the bar notification both stay
        assertEquals(2, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /**
     * Reads the text of a TextView under root; a missing id or a view that is not a TextView
     * throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
