/*
 * Checks that the alarm broadcast brings the lock-screen service and the status-bar notification
 * in line with the saved settings. Each alarm() call saves the two flags, sends the broadcast to
 * AlarmReceiver and idles the main looper so the receiver has run before the assertions.
 */
package com.norvazo.beenlovememory.plus.alarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norvazo.beenlovememory.plus.lockscreen.service.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import unnamed.NotificationHelper;
import unnamed.SettingConfigs;
import unnamed.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void alarm(boolean lock, boolean bar) {
        // Reads, changes and saves through the shared SettingsManager instance, so the receiver
        // sees these flags when it loads the settings.
        SettingConfigs settings = SettingsManager.getInstance(app).getSettingConfigs();
        settings.isLockScreen = lock;
        settings.isNotiBar = bar;
        SettingsManager.getInstance(app).saveSettingConfigs(settings);
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmSyncsLockServiceAndBarNotificationWithSettings() {
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        alarm(false, true);
        // Lock screen off stops LockScreenService, and bar on posts a notification under
        // NotificationHelper's id.
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNotNull(nm.getNotification(NotificationHelper.NOTIFICATION_ID));

        // The flags flipped: the service is started and the bar notification is removed.
        alarm(true, false);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
        assertNull(nm.getNotification(NotificationHelper.NOTIFICATION_ID));
        // Creating the started service lets it post its own notification, which the next alarm
        // must leave in place.
        Robolectric.buildService(LockScreenService.class, started).create();
        // cancelling the bar notification leaves the lock service's own one
        alarm(true, false);
        // Exactly one notification remains, the lock service's, since only the bar notification's
        // id was cancelled.
        assertEquals(1, nm.size());
    }
}
