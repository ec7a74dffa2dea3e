/*
 * Once a day, in a morning window, counts the days since the user's start date. On each 100th or
 * 365th day it posts a high-priority notification with that count, which opens the splash screen
 * when tapped. schedule reuses any pending or active request under TAG before creating one, so
 * repeated calls keep a single daily job. cancelJob removes all requests under that tag.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.main.ui.SplashActivity;
import com.evernote.android.job.DailyJob;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public class AnniversaryNotificationJob extends DailyJob {

    /**
     * Shared by schedule and cancelJob to find this job's requests, so jobs scheduled under an
     * earlier value would no longer be found.
     */
    public static final String TAG = "AnniversaryDailyJob";

    @Override
    public DailyJobResult onRunDailyJob(Params params) {
        Context context = getContext();


        // check today has anniversary date.
        UserConfig userConfigs = UserConfigManager.getInstance(getContext()).getUserConfigs();
        // Stays 0 if the day count throws, and 0 fails the check below, so no notification is
        // shown that day.
        int differenceDays = 0;

        try {
             differenceDays = DateDifferenceUtils.getDifferenceDays(getContext(), userConfigs.dateStart);
        } catch (Exception e) {

        }

        // if passed anniversary of love days every 100 and every 365 days
        if (differenceDays > 0 && (differenceDays % 100 == 0 || differenceDays % 365 == 0)) {
            // Posts an empty title and passes the day count as a string into the format resource;
            // for example 700 days matches 700 % 100 and 730 days matches 730 % 365.
            showHeadsUpNotification("", String.format(context.getResources().getString(R.string.body_noti_anniversary_love_days), differenceDays+""));
        }

        // no need to reschedule, the daily job does it automatically.
        return DailyJobResult.SUCCESS;
    }

    public static void cancelJob() {
        JobManager.instance().cancelAllForTag(TAG);
    }

    public static int schedule() {
        Set<JobRequest> jobRequests = JobManager.instance().getAllJobRequestsForTag(TAG);
        // Any existing request counts, so the first id found is returned; otherwise the new window
        // is given in milliseconds after midnight, 9 h = 32,400,000 to 12 h = 43,200,000.
        if (!jobRequests.isEmpty()) {
            return jobRequests.iterator().next().getJobId(); // happy case
        } else {
            // job is neither pending nor active currently, let's schedule it daily between 09:00 and 12:00
            int jobId = DailyJob.schedule(new JobRequest.Builder(TAG),
                    TimeUnit.HOURS.toMillis(9), TimeUnit.HOURS.toMillis(12));
            return jobId;
        }
    }

    private void showHeadsUpNotification(String title, String content) {
        Analytics.logEvent(getContext(), "job_show_notification_love_days_anniversary");
        /* Setup heads-up notification */
        // Create channel to show notifications.
        String channelId  = "popup_channel";

        // Channels exist only from API 26, and creating one again with the same id does not add a
        // second one, so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Heads Up Channel Love Days Anniversary", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("Channel for popup heads-up");
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);

            NotificationManager manager =
                    getContext().getSystemService(NotificationManager.class);
            manager.createNotificationChannel(notificationChannel);
        }

        // Create an explicit intent for an Activity in your app
        Intent intent = new Intent(getContext(), SplashActivity.class);
        PendingIntent pendingIntent;
        // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivities(getContext(), 0,
                    new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivities(getContext(), 0,
                    new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT);
        }



        // PRIORITY_HIGH and DEFAULT_ALL give heads-up behaviour below API 26, where channel
        // importance does not apply; auto-cancel removes the notification when it is tapped.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getContext(), channelId)
                .setSmallIcon(R.drawable.ic_stat_noti)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setPriority(Notification.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        Notification notification = mBuilder.build();
        // The fixed id 1234 means a newer anniversary notification replaces one still on screen.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getContext());
        // notificationId is a unique int for each notification that you must define
        notificationManager.notify(1234, notification);
    }
}
