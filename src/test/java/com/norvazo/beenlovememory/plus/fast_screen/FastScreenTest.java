/*
 * Tests the quick card. FastScreenActivity finishes at once and starts FastScreenViewService. The
 * service adds an overlay window showing the couple's nicknames, an avatar bitmap and a tinted
 * heart. It then removes that window and stops itself, either 3.5 seconds after creation or as
 * soon as the card is tapped.
 */
package com.norvazo.beenlovememory.plus.fast_screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import com.norvazo.beenlovememory.plus.lockscreen.service.LockScreenTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import unnamed.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
public class FastScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fastScreenShowsCardForThreeAndAHalfSeconds() {
        // Saves a couple record through LockScreenTest's helper; the nickname assertions below
        // depend on what it writes.
        LockScreenTest.saveCouple(app, 10);
        // Grants the overlay permission that a TYPE_APPLICATION_OVERLAY window needs.
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = Robolectric.buildActivity(FastScreenActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedService();
        // Reference time taken just before the service is created, so the 3.5-second deadline is
        // measured from about here.
        long start = SystemClock.uptimeMillis();
        FastScreenViewService card = Robolectric.buildService(FastScreenViewService.class, started).create().get();
        View window = card.root.getRootView();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        // The card is 320 dp wide, converted to pixels for the test density.
        assertEquals((int) ScreenUtils.dpToPixels(app, 320), params.width);
        assertEquals("Romeo", card.tvNicknameBoy.getText().toString());
        assertEquals("Juliet", card.tvNicknameGirl.getText().toString());
        assertTrue(card.ivAvaBoy.getDrawable() instanceof BitmapDrawable);
        assertNotNull(card.mHeartBeatView.getColorFilter());

        // Advances to 3400 ms after start, 100 ms before the deadline, so the card must still be
        // attached. If 20 ms have already passed, idleFor gets 3380 ms. The next 200 ms then carry
        // the clock past 3500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 3400 - SystemClock.uptimeMillis()));
        assertTrue(window.isAttachedToWindow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(window.isAttachedToWindow());
        assertTrue(shadowOf(card).isStoppedBySelf());
    }

    @Test
    public void tapRemovesCardAtOnce() {
        FastScreenViewService card = Robolectric.buildService(FastScreenViewService.class).create().get();
        View window = card.root.getRootView();
        card.root.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isAttachedToWindow());
        assertTrue(shadowOf(card).isStoppedBySelf());
        // Runs the timer still pending after the tap, so the test ends only if its second removal
        // attempt does not throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }
}
