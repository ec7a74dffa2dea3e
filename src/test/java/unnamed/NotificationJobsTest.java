/*
 * Robolectric tests of three android-job jobs. Each test schedules a job and then runs its pending
 * request at once through run, instead of waiting for the scheduler. The daily job must post an
 * ongoing notification that opens the app, and only once isNotiBar is set. The anniversary job
 * must notify only on some day counts, and the widget job must succeed.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.norvazo.beenlovememory.plus.lockscreen.service.LockScreenTest;
import com.norvazo.beenlovememory.plus.main.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the notification manager, used to look up posted notifications by id.
     */
    private final ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /** Runs the scheduled request for tag as android-job's job service does. */
    private Job.Result run(String tag) {
        // Takes the first request scheduled under tag; schedule() must have run first, or next()
        // on the empty iterator throws NoSuchElementException.
        int id = JobManager.instance().getAllJobRequestsForTag(tag).iterator().next().getJobId();
        JobProxy.Common common = new JobProxy.Common(app, new JobCat("test"), id);
        JobRequest request = common.getPendingRequest(true, true);
        return common.executeJobRequest(request, null);
    }

    @Test
    public void dailyJobRefreshesBarNotificationThatOpensTheApp() throws Exception {
        LockScreenTest.saveCouple(app, 260);
        DailyNotificationJob.schedule();
        assertEquals(Job.Result.SUCCESS, run(DailyNotificationJob.TAG));
        // While isNotiBar is still off, the job succeeds but posts nothing.
        assertEquals(0, nm.size());

        SettingConfigs settings = SettingsManager.getInstance(app).getSettingConfigs();
        settings.isNotiBar = true;
        SettingsManager.getInstance(app).saveSettingConfigs(settings);
        run(DailyNotificationJob.TAG);
        Notification n = nm.getNotification(NotificationHelper.NOTIFICATION_ID);
        // The names stored by saveCouple, joined by a heart (U+2764).
        assertEquals("Romeo \u2764 Juliet", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(n.extras.getString(Notification.EXTRA_TEXT).contains("260"));
        // An ongoing notification is one the user cannot swipe away.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        n.contentIntent.send();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anniversaryJobNotifiesOnlyOnMilestones() {
        AnniversaryNotificationJob.schedule();
        // 250 must give no notification, while 300 and 365 must; cancelAll clears the previous
        // round, so a stale notification with id 1234 is not counted.
        for (int days : new int[]{250, 300, 365}) {
            LockScreenTest.saveCouple(app, days);
            app.getSystemService(NotificationManager.class).cancelAll();
            run(AnniversaryNotificationJob.TAG);
            Notification n = nm.getNotification(1234);
            assertEquals(days != 250, n != null);
            if (n != null) assertTrue(n.extras.getString(Notification.EXTRA_TEXT).contains(days + " days"));
        }
    }

    @Test
    public void widgetUpdateJobRuns() {
        WidgetUpdateJob.schedule();
        assertEquals(Job.Result.SUCCESS, run(WidgetUpdateJob.TAG));
    }
}
