/*
 * Builds the couple's ongoing, low-priority status notification from UserConfig, and opens
 * SplashActivity on a tap. showNoti reads the names and the day count, creates the channel, then
 * posts under the fixed NOTIFICATION_ID. Posting again replaces that one notification, and
 * cancelNoti removes it.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.ui.SplashActivity;

/**
 * The ongoing "love days" notification in the status bar: the couple's names and the number of
 * days since the start date. A tap opens the app. showNoti posts it or refreshes it in place.
 */
public class NotificationHelper {

    public static final String CHANNEL_ID = "love_days_channel";
    public static final int NOTIFICATION_ID = 1001;

    private final Context context;

    public NotificationHelper(Context context) {
        // The application context is kept, so the helper does not hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void showNoti() {
        UserConfig user = UserConfigManager.getInstance(context).getUserConfigs();
        // A null or empty nickname falls back to the default name string for that partner.
        String nameOne = AppUtils.isNullOrEmpty(user.nickname_boy) ? context.getString(R.string.nickname1) : user.nickname_boy;
        String nameTwo = AppUtils.isNullOrEmpty(user.nickname_girl) ? context.getString(R.string.nickname2) : user.nickname_girl;
        // A start date that cannot be read counts as day 0.
        int days = 0;
        try {
            days = DateDifferenceUtils.getDifferenceDays(context, user.dateStart);
        } catch (Exception ignored) {
        }

        // The channel must exist before notify on Android 8.0 and later. Creating it again under
        // the same id does not add a second channel.
        createChannel();

        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code and FLAG_UPDATE_CURRENT reuse one PendingIntent across refreshes.
        // Android 12 and later require a mutability flag.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // days picks the plural form and also fills in the number. setOnlyAlertOnce keeps
        // refreshes from alerting again.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_noti)
                .setContentTitle(context.getString(R.string.noti_love_days_title, nameOne, nameTwo))
                .setContentText(context.getResources().getQuantityString(R.plurals.noti_love_days_count, days, days))
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCategory(NotificationCompat.CATEGORY_STATUS)
                .build();
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification);
    }

    public void cancelNoti() {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }

    private void createChannel() {
        // Notification channels exist only from Android 8.0, so older versions use the builder's
        // priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.noti_channel_love_days), NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null) manager.createNotificationChannel(channel);
        }
    }
}
