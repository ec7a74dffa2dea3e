/*
 * Keeps the lock screen service and the notification bar entry in step with the saved settings
 * whenever the alarm broadcast arrives. onReceive logs and hands off to startService. startService
 * starts or stops LockScreenService according to the lock screen flag, then shows or cancels the
 * notification according to the notification bar flag.
 */
package com.norvazo.beenlovememory.plus.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.norvazo.beenlovememory.plus.lockscreen.service.LockScreenService;

import unnamed.AppUtils;
import unnamed.NotificationHelper;
import unnamed.SettingsManager;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("---", "onAlarmReceiver");

        startService(context);
    }

    public void startService(Context context) {
        Intent serviceIntent = new Intent(context, LockScreenService.class);
        if (AppUtils.valueOrDefault(SettingsManager.getInstance(context).getSettingConfigs().isLockScreen, false)) {
            // From Android O onward, a service started while the app may be in the background has
            // to be started as a foreground service, and it must then call startForeground soon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        } else {
            context.stopService(serviceIntent);
        }

        if (AppUtils.valueOrDefault(SettingsManager.getInstance(context).getSettingConfigs().isNotiBar, false)) {
            new NotificationHelper(context).showNoti();
        } else {
            new NotificationHelper(context).cancelNoti();
        }
    }

}
