/*
 * Checks the path a user takes at launch. The launcher intent must name SplashActivity, which,
 * after five seconds of main-looper time, must be finishing and have started MainActivity. The
 * main screen then has to show a pager with at least one page and a drawer layout.
 */
package com.norvazo.beenlovememory.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.norvazo.beenlovememory.plus.main.ui.MainActivity;
import com.norvazo.beenlovememory.plus.main.ui.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensMainScreenAfterTheSplash() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Ties the test to the manifest: if another activity became the launcher entry, the steps
        // below would drive the wrong screen.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Moves the fake clock forward so the splash's delayed work runs; without it the splash
        // would not yet be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // idle() runs only the tasks already due, which covers the work MainActivity posts during
        // setup.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.pager);
        assertNotNull(pager.getAdapter());
        assertTrue(pager.getAdapter().getCount() > 0);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertNotNull(drawer);
    }
}
