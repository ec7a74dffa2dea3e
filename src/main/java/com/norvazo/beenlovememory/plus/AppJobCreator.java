package com.norvazo.beenlovememory.plus;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

import unnamed.AnniversaryNotificationJob;
import unnamed.DailyNotificationJob;
import unnamed.WidgetUpdateJob;

/**
 * Gives android-job's JobManager the job for each tag the app schedules.
 */
public class AppJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        switch (tag) {
            case AnniversaryNotificationJob.TAG:
                return new AnniversaryNotificationJob();
            case DailyNotificationJob.TAG:
                return new DailyNotificationJob();
            case WidgetUpdateJob.TAG:
                return new WidgetUpdateJob();
            default:
                // Unknown tag (e.g. a job of an older app version): android-job drops the request.
                return null;
        }
    }
}
