/*
 * Checks that a push handled by the messaging service posts a notification on the default channel.
 * Tapping it opens the pushed url in a viewer, or the splash screen when there is no url, and a
 * push without a title posts nothing. push builds the event intent and runs the service until it
 * stops itself. It then fires the notification's content intent and returns the activity start
 * that this records.
 */
package com.norvazo.beenlovememory.plus.gcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.norvazo.beenlovememory.plus.TestUtil;
import com.norvazo.beenlovememory.plus.main.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    /** Delivers one push as the messaging SDK does and returns the tap target of what it posts, or null. */
    private Intent push(String title, String url) throws Exception {
        // Clearing first means the lookup of notification id 0 cannot return one left by an
        // earlier push call in the same test.
        nm.cancelAll();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, MyFirebaseMessagingService.class);
        // Without a title no notification extras are set, so the event carries data only.
        if (title != null) event.putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", "Body");
        if (url != null) event.putExtra("url", url);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, event).create().startCommand(0, 1).get();
        // Waiting up to 10 seconds for the service to stop itself makes sure the message is
        // handled before the notification manager is read.
        TestUtil.idleUntil("message handled", () -> shadowOf(service).isStoppedBySelf(), 10000);
        Notification n = shadowOf(nm).getNotification(0);
        if (n == null) return null;
        assertEquals("fcm_default_channel", n.getChannelId());
        assertNotNull(nm.getNotificationChannel("fcm_default_channel"));
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        // Sending the content intent does what a tap does; the activity it launches is recorded by
        // the shadow application and read back on the next line.
        n.contentIntent.send();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushPostsNotificationThatOpensItsUrlOrTheApp() throws Exception {
        Intent tap = push("Hello", "https://example.com/love");
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://example.com/love", tap.getDataString());

        assertEquals(SplashActivity.class.getName(), push("Hi", null).getComponent().getClassName());
        // A push with a url but no title yields null because no notification is posted.
        assertNull(push(null, "https://example.com/data-only"));
    }
}
