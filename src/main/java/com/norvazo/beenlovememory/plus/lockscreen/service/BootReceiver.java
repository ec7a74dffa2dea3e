/*
 * On a boot-completed broadcast, schedules the daily-notification, widget-update and anniversary
 * jobs. It then consults two stored settings to decide whether to start LockScreenService in the
 * foreground and whether to show the bar notification. Broadcasts with any other action are
 * ignored.
 */
package com.norvazo.beenlovememory.plus.lockscreen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

import unnamed.AnniversaryNotificationJob;
import unnamed.DailyNotificationJob;
import unnamed.AppUtils;
import unnamed.NotificationHelper;
import unnamed.SettingsManager;
import unnamed.WidgetUpdateJob;

/**
 * Reacts only to the boot-completed broadcast: re-schedules the periodic jobs and restores the lock
 * service and the bar notification from there.
 */
public class BootReceiver extends BroadcastReceiver {

    /**
     * Each flag is read from SettingsManager and passed through valueOrDefault with false as the
     * fallback argument. The two checks are independent, so either feature can start without the
     * other.
     */
    private void startServiceIntent(Context context) {
        Intent serviceIntent = new Intent(context, LockScreenService.class);
        if (AppUtils.valueOrDefault(
                SettingsManager.getInstance(context).getSettingConfigs().isLockScreen, false))
            ContextCompat.startForegroundService(context, serviceIntent);
        if (AppUtils.valueOrDefault(
                SettingsManager.getInstance(context).getSettingConfigs().isNotiBar, false))
            new NotificationHelper(context).showNoti();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Calling equals on the constant means a null action just fails the test.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Log.d("---", "onBootCompleteReceiver");
            DailyNotificationJob.schedule();
            WidgetUpdateJob.schedule();
            AnniversaryNotificationJob.schedule();
            startServiceIntent(context);
        }
    }
}
