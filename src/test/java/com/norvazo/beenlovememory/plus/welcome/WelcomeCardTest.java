/*
 * Robolectric tests of the welcome card. With overlay drawing allowed, WelcomeActivity finishes
 * and starts WelcomeViewService, which shows the card as an application overlay window with the
 * day counter and avatars; its close and home buttons stop the service. Without that permission,
 * the activity sends the user to the overlay settings screen, and a refusal leaves the activity
 * open with a toast and no service. ShadowSettings.setCanDrawOverlays picks the branch, so it is
 * set before the activity or service is built.
 */
package com.norvazo.beenlovememory.plus.welcome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.TestUtil;
import com.norvazo.beenlovememory.plus.lockscreen.service.LockScreenTest;
import com.norvazo.beenlovememory.plus.main.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeCardTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void welcomeActivityShowsCardAndCloseRemovesIt() {
        // Stores couple data for the card to read; 260 is the counter value checked below.
        LockScreenTest.saveCouple(app, 260);
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedService();
        // The activity's service start is only recorded, so the service is built from that intent
        // and created by hand.
        ServiceController<WelcomeViewService> c = Robolectric.buildService(WelcomeViewService.class, started).create();
        WelcomeViewService card = c.get();
        // The background arrives asynchronously; the test polls for up to 10000 ms.
        TestUtil.idleUntil("background", () -> card.ivBG.getDrawable() != null, 10000);
        // The root view is the one added to WindowManager, and its LayoutParams carry the window
        // type.
        View window = card.root.getRootView();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) window.getLayoutParams()).type);
        assertEquals("260", card.tvDayCounter.getText().toString());
        assertTrue(card.ivAvaBoy.getDrawable() instanceof BitmapDrawable);

        window.findViewById(R.id.ivClose).performClick();
        assertTrue(shadowOf(card).isStoppedBySelf());
        // Destroying the service must take the card off the window manager; idling runs any posted
        // removal before the check.
        c.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isAttachedToWindow());
    }

    @Test
    public void homeOpensTheAppAndRefusedPermissionShowsToast() {
        ShadowSettings.setCanDrawOverlays(true);
        // Built without an intent, since the home button needs only the created view.
        ServiceController<WelcomeViewService> c = Robolectric.buildService(WelcomeViewService.class).create();
        c.get().root.findViewById(R.id.ivHome).performClick();
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ShadowSettings.setCanDrawOverlays(false);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // Cancelling the settings screen stands for the user not granting overlay drawing.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedService());
    }
}
