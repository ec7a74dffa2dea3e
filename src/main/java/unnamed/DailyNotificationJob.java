package unnamed;

import android.content.Context;

import com.evernote.android.job.DailyJob;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Daily job, run just after midnight, that refreshes the ongoing love-days notification so its
 * day count follows the date. It does nothing while the notification is switched off.
 */
public class DailyNotificationJob extends DailyJob {

    public static final String TAG = "DailyNotificationJob";

    @Override
    public DailyJobResult onRunDailyJob(Params params) {
        Context context = getContext();
        if (AppUtils.valueOrDefault(SettingsManager.getInstance(context).getSettingConfigs().isNotiBar, false)) {
            new NotificationHelper(context).showNoti();
        }
        return DailyJobResult.SUCCESS;
    }

    /**
     * Schedules the job daily between 00:00 and 01:00, or returns the id of the request that is
     * already scheduled, so repeated calls never add a second one.
     */
    public static int schedule() {
        Set<JobRequest> jobRequests = JobManager.instance().getAllJobRequestsForTag(TAG);
        if (!jobRequests.isEmpty()) {
            return jobRequests.iterator().next().getJobId();
        }
        return DailyJob.schedule(new JobRequest.Builder(TAG), 0, TimeUnit.HOURS.toMillis(1));
    }
}
