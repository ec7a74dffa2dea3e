package com.norvazo.beenlovememory.plus.lockscreen.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.norvazo.beenlovememory.plus.R;

/**
 * Foreground service behind the "lock screen" switch. While it runs, every time the screen turns
 * off it starts LockViewService, which shows the love lock screen as an overlay, so the overlay is
 * there when the screen comes back on. Needs the draw-over-other-apps permission; without it the
 * screen-off is only logged.
 */
public class LockScreenService extends Service {

    private static final String TAG = "LockScreenService";
    private static final String CHANNEL_ID = "lock_screen_service";
    // Not NotificationHelper.NOTIFICATION_ID, so the bar notification neither replaces nor cancels this one.
    private static final int NOTIFICATION_ID = 1002;

    private BroadcastReceiver mScreenOffReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come within 5 s of startForegroundService, and keeps the process alive.
        startForeground(NOTIFICATION_ID, buildNotification());

        mScreenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    showLockView(context);
                }
            }
        };
        // Screen on/off broadcasts are only delivered to receivers registered at runtime.
        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarted by the system after it kills the process, so the lock stays on.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mScreenOffReceiver != null) {
            unregisterReceiver(mScreenOffReceiver);
            mScreenOffReceiver = null;
        }
        stopForeground(true);
        super.onDestroy();
    }

    private void showLockView(Context context) {
        if (!Settings.canDrawOverlays(context)) {
            Log.w(TAG, "screen off, but drawing over other apps is not allowed: no lock view");
            return;
        }
        context.startService(new Intent(context, LockViewService.class));
    }

    private Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.lock_screen_channel), NotificationManager.IMPORTANCE_MIN);
            manager.createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.lock_screen_running))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setOngoing(true)
                .build();
    }
}
