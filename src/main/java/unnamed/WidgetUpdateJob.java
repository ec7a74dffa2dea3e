package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;

import com.evernote.android.job.DailyJob;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Daily job, run just after midnight, that asks each of the app's home-screen widgets that the
 * user has placed to update, so a day count shown there follows the date.
 */
public class WidgetUpdateJob extends DailyJob {

    public static final String TAG = "WidgetUpdateJob";

    @Override
    public DailyJobResult onRunDailyJob(Params params) {
        Context context = getContext();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) return DailyJobResult.SUCCESS; // no widget support on this device
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (!context.getPackageName().equals(info.provider.getPackageName())) continue;
            int[] ids = manager.getAppWidgetIds(info.provider);
            if (ids == null || ids.length == 0) continue;
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            update.setComponent(info.provider);
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(update);
        }
        return DailyJobResult.SUCCESS;
    }

    /**
     * Schedules the job daily between 00:00 and 01:00, or returns the id of the request that is
     * already scheduled.
     */
    public static int schedule() {
        Set<JobRequest> jobRequests = JobManager.instance().getAllJobRequestsForTag(TAG);
        if (!jobRequests.isEmpty()) {
            return jobRequests.iterator().next().getJobId();
        }
        return DailyJob.schedule(new JobRequest.Builder(TAG), 0, TimeUnit.HOURS.toMillis(1));
    }
}
